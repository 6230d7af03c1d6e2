/*
 * Fills CheckPdfViewerActivity.mPresenter with a CheckContractPresenter, a presenter named
 * differently from its activity.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CheckContractPresenter;

public final class CheckPdfViewerActivity_MembersInjector {
  public static void injectMPresenter(CheckPdfViewerActivity instance, CheckContractPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
