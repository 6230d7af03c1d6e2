/*
 * Stores the given OrderFragmentPresenter in an OrderFragment's mPresenter field by plain
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.OrderFragmentPresenter;

public final class OrderFragment_MembersInjector {
  public static void injectMPresenter(OrderFragment instance, OrderFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
