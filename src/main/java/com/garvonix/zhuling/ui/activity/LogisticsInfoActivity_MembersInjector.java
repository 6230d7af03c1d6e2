/*
 * Assigns the passed LogisticsInfoPresenter to LogisticsInfoActivity.mPresenter with a single
 * field assignment.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.LogisticsInfoPresenter;

public final class LogisticsInfoActivity_MembersInjector {
  public static void injectMPresenter(LogisticsInfoActivity instance, LogisticsInfoPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
