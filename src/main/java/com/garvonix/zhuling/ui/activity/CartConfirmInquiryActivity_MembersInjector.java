/*
 * Sets the mPresenter field of a CartConfirmInquiryActivity to the CartConfirmInquiryPresenter
 * argument.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CartConfirmInquiryPresenter;

public final class CartConfirmInquiryActivity_MembersInjector {
  public static void injectMPresenter(CartConfirmInquiryActivity instance, CartConfirmInquiryPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
