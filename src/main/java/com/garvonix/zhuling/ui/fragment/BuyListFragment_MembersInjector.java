/*
 * Sets a BuyListFragment's mPresenter field to the given BuyListPresenter directly, with nothing
 * checked.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.BuyListPresenter;

public final class BuyListFragment_MembersInjector {
  public static void injectMPresenter(BuyListFragment instance, BuyListPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
