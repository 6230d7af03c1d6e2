/*
 * Writes the provided AddAddressPresenter into AddAddressActivity.mPresenter, the one field this
 * injector sets.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AddAddressPresenter;

public final class AddAddressActivity_MembersInjector {
  public static void injectMPresenter(AddAddressActivity instance, AddAddressPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
