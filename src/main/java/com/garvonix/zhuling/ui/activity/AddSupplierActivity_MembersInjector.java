/*
 * Sets AddSupplierActivity.mPresenter to the AddSupplierPresenter passed in and does no other
 * work.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AddSupplierPresenter;

public final class AddSupplierActivity_MembersInjector {
  public static void injectMPresenter(AddSupplierActivity instance, AddSupplierPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
