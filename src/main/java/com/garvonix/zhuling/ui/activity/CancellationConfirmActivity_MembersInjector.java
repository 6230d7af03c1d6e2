/*
 * Stores a CancellationPresenter in CancellationConfirmActivity.mPresenter, the same type that
 * CancellationAccountActivity also gets.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CancellationPresenter;

public final class CancellationConfirmActivity_MembersInjector {
  public static void injectMPresenter(CancellationConfirmActivity instance, CancellationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
