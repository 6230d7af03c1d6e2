/*
 * Puts the passed GoodsDetailsPresenter into GoodsDetailsActivity.mPresenter through one static
 * assignment.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.GoodsDetailsPresenter;

public final class GoodsDetailsActivity_MembersInjector {
  public static void injectMPresenter(GoodsDetailsActivity instance, GoodsDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
