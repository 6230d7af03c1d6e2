/*
 * Sets EditorShippingAddressActivity.mPresenter to a ShippingAddressPresenter, a presenter named
 * apart from its activity.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ShippingAddressPresenter;

public final class EditorShippingAddressActivity_MembersInjector {
  public static void injectMPresenter(EditorShippingAddressActivity instance, ShippingAddressPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
