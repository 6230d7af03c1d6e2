/*
 * Assigns the given InitiateOrderFragmentPresenter to an InitiateItemOrderFragment's mPresenter
 * field by direct assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter;

public final class InitiateItemOrderFragment_MembersInjector {
  public static void injectMPresenter(InitiateItemOrderFragment instance, InitiateOrderFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
