/*
 * Stores the given InitiateOrderFragmentPresenter in an InitiateOrderFragment's mPresenter field
 * by direct assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter;

public final class InitiateOrderFragment_MembersInjector {
  public static void injectMPresenter(InitiateOrderFragment instance, InitiateOrderFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
