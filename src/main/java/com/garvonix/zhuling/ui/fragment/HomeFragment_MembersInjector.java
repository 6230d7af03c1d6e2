/*
 * Stores the given HomeFragmentPresenter in a HomeFragment's mPresenter field by plain assignment,
 * with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.HomeFragmentPresenter;

public final class HomeFragment_MembersInjector {
  public static void injectMPresenter(HomeFragment instance, HomeFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
