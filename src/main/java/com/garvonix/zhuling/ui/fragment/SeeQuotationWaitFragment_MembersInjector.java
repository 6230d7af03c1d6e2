/*
 * Stores the given SeeQuotationWaitFragmentPresenter in a SeeQuotationWaitFragment's mPresenter
 * field by plain assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.SeeQuotationWaitFragmentPresenter;

public final class SeeQuotationWaitFragment_MembersInjector {
  public static void injectMPresenter(SeeQuotationWaitFragment instance, SeeQuotationWaitFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
