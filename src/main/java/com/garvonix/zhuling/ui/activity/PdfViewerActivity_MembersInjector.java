/*
 * Stores the given PdfContractPresenter in a PdfViewerActivity's mPresenter field by direct
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.PdfContractPresenter;

public final class PdfViewerActivity_MembersInjector {
  public static void injectMPresenter(PdfViewerActivity instance, PdfContractPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
