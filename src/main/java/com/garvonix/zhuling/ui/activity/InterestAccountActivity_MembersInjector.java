/*
 * Fills InterestAccountActivity.mPresenter with an InterestAccountPresenter, a type that
 * AccountIntoActivity and CapitalSubsidiaryActivity receive too.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.InterestAccountPresenter;

public final class InterestAccountActivity_MembersInjector {
  public static void injectMPresenter(InterestAccountActivity instance, InterestAccountPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
