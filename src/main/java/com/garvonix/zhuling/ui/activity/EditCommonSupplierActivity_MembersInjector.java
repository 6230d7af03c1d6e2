/*
 * Assigns the EditCommonSupplierPresenter argument to the mPresenter field of
 * EditCommonSupplierActivity.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.EditCommonSupplierPresenter;

public final class EditCommonSupplierActivity_MembersInjector {
  public static void injectMPresenter(EditCommonSupplierActivity instance, EditCommonSupplierPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
