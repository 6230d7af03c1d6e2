/*
 * Sets DeliveryActivity.mPresenter to the DeliveryPresenter handed in, overwriting the field's
 * previous value.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.DeliveryPresenter;

public final class DeliveryActivity_MembersInjector {
  public static void injectMPresenter(DeliveryActivity instance, DeliveryPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
