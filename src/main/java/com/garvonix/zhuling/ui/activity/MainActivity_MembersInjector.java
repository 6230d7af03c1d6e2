/*
 * Sets MainActivity.mPresenter to the MainPresenter passed in and does no other work.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.MainPresenter;

public final class MainActivity_MembersInjector {
  public static void injectMPresenter(MainActivity instance, MainPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
