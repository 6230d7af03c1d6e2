/*
 * Assigns the given SettingPresenter to a SettingActivity's mPresenter field directly, with
 * nothing checked.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SettingPresenter;

public final class SettingActivity_MembersInjector {
  public static void injectMPresenter(SettingActivity instance, SettingPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
