/*
 * Assigns the given SupplierHomeFragmentPresenter to a SupplierHomeFragment's mPresenter field by
 * direct assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.SupplierHomeFragmentPresenter;

public final class SupplierHomeFragment_MembersInjector {
  public static void injectMPresenter(SupplierHomeFragment instance, SupplierHomeFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
