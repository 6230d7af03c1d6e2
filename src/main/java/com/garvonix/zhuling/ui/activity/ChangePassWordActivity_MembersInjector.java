/*
 * Places a ChangePassWordPresenter into ChangePassWordActivity.mPresenter. The static method holds
 * no state between calls.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ChangePassWordPresenter;

public final class ChangePassWordActivity_MembersInjector {
  public static void injectMPresenter(ChangePassWordActivity instance, ChangePassWordPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
