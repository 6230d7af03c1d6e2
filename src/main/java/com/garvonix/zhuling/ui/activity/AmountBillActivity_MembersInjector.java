/*
 * Assigns an AmountBillPresenter to AmountBillActivity.mPresenter. The method is static and keeps
 * no state.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AmountBillPresenter;

public final class AmountBillActivity_MembersInjector {
  public static void injectMPresenter(AmountBillActivity instance, AmountBillPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
