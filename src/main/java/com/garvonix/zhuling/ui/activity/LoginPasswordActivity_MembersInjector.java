/*
 * Writes a LoginPresenter into LoginPasswordActivity.mPresenter, sharing that type with
 * LoginActivity.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.LoginPresenter;

public final class LoginPasswordActivity_MembersInjector {
  public static void injectMPresenter(LoginPasswordActivity instance, LoginPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
