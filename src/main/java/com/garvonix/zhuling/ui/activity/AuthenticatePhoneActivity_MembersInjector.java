/*
 * Writes an AuthenticatePresenter into AuthenticatePhoneActivity.mPresenter, sharing that
 * presenter type with AuthenticateActivity.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AuthenticatePresenter;

public final class AuthenticatePhoneActivity_MembersInjector {
  public static void injectMPresenter(AuthenticatePhoneActivity instance, AuthenticatePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
