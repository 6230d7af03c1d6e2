/*
 * Stores a LoginPresenter in LoginActivity.mPresenter, the presenter type that
 * LoginPasswordActivity also takes.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.LoginPresenter;

public final class LoginActivity_MembersInjector {
  public static void injectMPresenter(LoginActivity instance, LoginPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
