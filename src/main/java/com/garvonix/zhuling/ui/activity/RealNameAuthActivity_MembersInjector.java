/*
 * Assigns the given SettingPresenter to a RealNameAuthActivity's mPresenter field directly, with
 * no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SettingPresenter;

public final class RealNameAuthActivity_MembersInjector {
  public static void injectMPresenter(RealNameAuthActivity instance, SettingPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
