/*
 * Stores the given InterestAccountPresenter in AccountIntoActivity.mPresenter.
 * CapitalSubsidiaryActivity and InterestAccountActivity take that presenter type too.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.InterestAccountPresenter;

public final class AccountIntoActivity_MembersInjector {
  public static void injectMPresenter(AccountIntoActivity instance, InterestAccountPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
