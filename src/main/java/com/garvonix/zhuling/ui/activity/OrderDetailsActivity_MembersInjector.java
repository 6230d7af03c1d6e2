/*
 * Sets an OrderDetailsActivity's mPresenter field to the given OrderDetailsPresenter by plain
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.OrderDetailsPresenter;

public final class OrderDetailsActivity_MembersInjector {
  public static void injectMPresenter(OrderDetailsActivity instance, OrderDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
