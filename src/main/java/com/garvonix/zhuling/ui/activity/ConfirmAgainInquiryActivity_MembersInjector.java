/*
 * Sets ConfirmAgainInquiryActivity.mPresenter to a ConfirmInquiryPresenter, the presenter type
 * that ConfirmInquiryActivity uses too.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ConfirmInquiryPresenter;

public final class ConfirmAgainInquiryActivity_MembersInjector {
  public static void injectMPresenter(ConfirmAgainInquiryActivity instance, ConfirmInquiryPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
