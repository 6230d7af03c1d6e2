/*
 * Sets KtActivity.mPresenter to the given KtPresenter and touches nothing else.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.KtPresenter;

public final class KtActivity_MembersInjector {
  public static void injectMPresenter(KtActivity instance, KtPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
