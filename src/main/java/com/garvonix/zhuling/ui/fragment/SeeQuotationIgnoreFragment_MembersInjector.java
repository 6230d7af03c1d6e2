/*
 * Sets a SeeQuotationIgnoreFragment's mPresenter field to the given
 * SeeQuotationIgnoreFragmentPresenter by direct assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.SeeQuotationIgnoreFragmentPresenter;

public final class SeeQuotationIgnoreFragment_MembersInjector {
  public static void injectMPresenter(SeeQuotationIgnoreFragment instance, SeeQuotationIgnoreFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
