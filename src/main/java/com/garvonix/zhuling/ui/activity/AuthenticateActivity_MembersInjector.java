/*
 * Sets AuthenticateActivity.mPresenter to an AuthenticatePresenter, the same type that
 * AuthenticatePhoneActivity receives.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AuthenticatePresenter;

public final class AuthenticateActivity_MembersInjector {
  public static void injectMPresenter(AuthenticateActivity instance, AuthenticatePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
