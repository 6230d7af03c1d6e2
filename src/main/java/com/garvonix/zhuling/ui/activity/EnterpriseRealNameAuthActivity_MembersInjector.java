/*
 * Gives EnterpriseRealNameAuthActivity a RealNameAuthPresenter by writing it into the activity's
 * mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.RealNameAuthPresenter;

public final class EnterpriseRealNameAuthActivity_MembersInjector {
  public static void injectMPresenter(EnterpriseRealNameAuthActivity instance, RealNameAuthPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
