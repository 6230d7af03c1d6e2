/*
 * Stores an ExportOrdersPresenter in ExportOrdersActivity.mPresenter, replacing any presenter the
 * field already held.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ExportOrdersPresenter;

public final class ExportOrdersActivity_MembersInjector {
  public static void injectMPresenter(ExportOrdersActivity instance, ExportOrdersPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
