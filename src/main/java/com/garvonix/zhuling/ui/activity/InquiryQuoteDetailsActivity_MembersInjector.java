/*
 * Assigns an InquiryQuoteDetailsPresenter to InquiryQuoteDetailsActivity.mPresenter in one direct
 * field write.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.InquiryQuoteDetailsPresenter;

public final class InquiryQuoteDetailsActivity_MembersInjector {
  public static void injectMPresenter(InquiryQuoteDetailsActivity instance, InquiryQuoteDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
