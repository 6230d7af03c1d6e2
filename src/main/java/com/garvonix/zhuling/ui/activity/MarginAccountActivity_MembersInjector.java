/*
 * Puts the given MarginAccountPresenter into MarginAccountActivity.mPresenter, replacing any
 * earlier value.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.MarginAccountPresenter;

public final class MarginAccountActivity_MembersInjector {
  public static void injectMPresenter(MarginAccountActivity instance, MarginAccountPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
