/*
 * Assigns a CoupleMustReadPresenter to CoupleMustReadActivity.mPresenter. Nothing else on the
 * activity is read or set.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CoupleMustReadPresenter;

public final class CoupleMustReadActivity_MembersInjector {
  public static void injectMPresenter(CoupleMustReadActivity instance, CoupleMustReadPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
