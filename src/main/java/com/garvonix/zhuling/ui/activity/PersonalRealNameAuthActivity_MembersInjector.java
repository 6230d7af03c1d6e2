/*
 * Assigns the given RealNameAuthPresenter to a PersonalRealNameAuthActivity's mPresenter field
 * directly, with nothing checked beforehand.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.RealNameAuthPresenter;

public final class PersonalRealNameAuthActivity_MembersInjector {
  public static void injectMPresenter(PersonalRealNameAuthActivity instance, RealNameAuthPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
