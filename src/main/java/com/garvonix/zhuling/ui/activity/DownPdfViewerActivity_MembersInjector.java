/*
 * Writes a PdfContractPresenter into DownPdfViewerActivity.mPresenter through one direct field
 * assignment.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.PdfContractPresenter;

public final class DownPdfViewerActivity_MembersInjector {
  public static void injectMPresenter(DownPdfViewerActivity instance, PdfContractPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
