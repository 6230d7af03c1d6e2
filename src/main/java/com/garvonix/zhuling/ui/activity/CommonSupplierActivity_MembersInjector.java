/*
 * Writes a CommonSupplierPresenter into CommonSupplierActivity.mPresenter, the only member this
 * static helper changes.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CommonSupplierPresenter;

public final class CommonSupplierActivity_MembersInjector {
  public static void injectMPresenter(CommonSupplierActivity instance, CommonSupplierPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
