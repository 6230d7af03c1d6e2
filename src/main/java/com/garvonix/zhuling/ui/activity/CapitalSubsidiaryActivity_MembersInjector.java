/*
 * Assigns an InterestAccountPresenter to CapitalSubsidiaryActivity.mPresenter, a type shared with
 * AccountIntoActivity and InterestAccountActivity.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.InterestAccountPresenter;

public final class CapitalSubsidiaryActivity_MembersInjector {
  public static void injectMPresenter(CapitalSubsidiaryActivity instance, InterestAccountPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
