/*
 * Sets an InitiateMainOrderFragment's mPresenter field to the given InitiateOrderFragmentPresenter
 * by plain assignment, with nothing checked.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter;

public final class InitiateMainOrderFragment_MembersInjector {
  public static void injectMPresenter(InitiateMainOrderFragment instance, InitiateOrderFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
