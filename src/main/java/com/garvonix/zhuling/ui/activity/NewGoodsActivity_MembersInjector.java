/*
 * Assigns the given NewGoodsPresenter to a NewGoodsActivity's mPresenter field directly, without
 * any checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.NewGoodsPresenter;

public final class NewGoodsActivity_MembersInjector {
  public static void injectMPresenter(NewGoodsActivity instance, NewGoodsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
