/*
 * Places the given EditAddressPresenter into EditAddressActivity.mPresenter and does nothing
 * further.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.EditAddressPresenter;

public final class EditAddressActivity_MembersInjector {
  public static void injectMPresenter(EditAddressActivity instance, EditAddressPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
