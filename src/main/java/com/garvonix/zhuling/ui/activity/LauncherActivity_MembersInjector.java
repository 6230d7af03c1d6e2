/*
 * Places the LauncherPresenter argument into LauncherActivity.mPresenter, overwriting whatever the
 * field held.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.LauncherPresenter;

public final class LauncherActivity_MembersInjector {
  public static void injectMPresenter(LauncherActivity instance, LauncherPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
