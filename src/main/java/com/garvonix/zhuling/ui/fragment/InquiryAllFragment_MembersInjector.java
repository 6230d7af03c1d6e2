/*
 * Assigns the given InquiryAllFragmentPresenter to an InquiryAllFragment's mPresenter field by
 * plain assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.InquiryAllFragmentPresenter;

public final class InquiryAllFragment_MembersInjector {
  public static void injectMPresenter(InquiryAllFragment instance, InquiryAllFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
