/*
 * Puts a ConfirmInquiryPresenter into ConfirmInquiryActivity.mPresenter.
 * ConfirmAgainInquiryActivity is given that type as well.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ConfirmInquiryPresenter;

public final class ConfirmInquiryActivity_MembersInjector {
  public static void injectMPresenter(ConfirmInquiryActivity instance, ConfirmInquiryPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
