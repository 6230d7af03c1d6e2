/*
 * Assigns the supplied AccountRollOutPresenter to an AccountRollOutActivity's mPresenter field,
 * replacing whatever value it held before.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AccountRollOutPresenter;

public final class AccountRollOutActivity_MembersInjector {
  public static void injectMPresenter(AccountRollOutActivity instance, AccountRollOutPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
