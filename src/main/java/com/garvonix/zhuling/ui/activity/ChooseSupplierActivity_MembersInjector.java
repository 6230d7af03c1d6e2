/*
 * Assigns the ChooseSupplierPresenter argument to ChooseSupplierActivity.mPresenter, replacing any
 * earlier value of that field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ChooseSupplierPresenter;

public final class ChooseSupplierActivity_MembersInjector {
  public static void injectMPresenter(ChooseSupplierActivity instance, ChooseSupplierPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
