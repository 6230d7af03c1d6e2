/*
 * Fills AddUnitActivity.mPresenter with a NewUnitPresenter, a presenter whose name differs from
 * the activity's.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.NewUnitPresenter;

public final class AddUnitActivity_MembersInjector {
  public static void injectMPresenter(AddUnitActivity instance, NewUnitPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
