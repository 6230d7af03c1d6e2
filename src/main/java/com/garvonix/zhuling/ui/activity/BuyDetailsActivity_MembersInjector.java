/*
 * Puts the passed BuyDetailsPresenter into BuyDetailsActivity.mPresenter, overwriting any
 * presenter already there.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.BuyDetailsPresenter;

public final class BuyDetailsActivity_MembersInjector {
  public static void injectMPresenter(BuyDetailsActivity instance, BuyDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
