/*
 * Sets an OrderAllFragment's mPresenter field to the given OrderAllFragmentPresenter by direct
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.OrderAllFragmentPresenter;

public final class OrderAllFragment_MembersInjector {
  public static void injectMPresenter(OrderAllFragment instance, OrderAllFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
