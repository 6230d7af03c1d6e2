/*
 * Assigns the given AllFragmentPresenter to an AllFragment's mPresenter field directly, with no
 * checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.AllFragmentPresenter;

public final class AllFragment_MembersInjector {
  public static void injectMPresenter(AllFragment instance, AllFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
