/*
 * Sets CancellationAccountActivity.mPresenter, the field that onActivityInject hands to attachView
 * right after inject.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CancellationPresenter;

public final class CancellationAccountActivity_MembersInjector {
  public static void injectMPresenter(CancellationAccountActivity instance, CancellationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
