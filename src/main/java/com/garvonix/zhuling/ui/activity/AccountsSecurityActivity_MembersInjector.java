/*
 * Gives AccountsSecurityActivity a SettingPresenter by writing it straight into the activity's
 * mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SettingPresenter;

public final class AccountsSecurityActivity_MembersInjector {
  public static void injectMPresenter(AccountsSecurityActivity instance, SettingPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
