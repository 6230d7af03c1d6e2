/*
 * Puts the given NewUnitPresenter into a NewUnitActivity's mPresenter field by direct assignment,
 * unchecked.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.NewUnitPresenter;

public final class NewUnitActivity_MembersInjector {
  public static void injectMPresenter(NewUnitActivity instance, NewUnitPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
