/*
 * Assigns the given SeeQuotationCompleteFragmentPresenter to a SeeQuotationCompleteFragment's
 * mPresenter field directly, with nothing checked.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.SeeQuotationCompleteFragmentPresenter;

public final class SeeQuotationCompleteFragment_MembersInjector {
  public static void injectMPresenter(SeeQuotationCompleteFragment instance, SeeQuotationCompleteFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
