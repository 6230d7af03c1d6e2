/*
 * Writes the given HelpCenterPresenter to HelpCenterActivity.mPresenter and changes no other
 * field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.HelpCenterPresenter;

public final class HelpCenterActivity_MembersInjector {
  public static void injectMPresenter(HelpCenterActivity instance, HelpCenterPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
