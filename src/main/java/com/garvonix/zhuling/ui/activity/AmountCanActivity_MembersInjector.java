/*
 * Places the given AmountCanPresenter into the mPresenter field of the AmountCanActivity instance
 * passed in.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AmountCanPresenter;

public final class AmountCanActivity_MembersInjector {
  public static void injectMPresenter(AmountCanActivity instance, AmountCanPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
