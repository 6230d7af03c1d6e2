/*
 * Fills DemandResultActivity.mPresenter with a QualificationAuthPresenter, whose name does not
 * match the activity's.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.QualificationAuthPresenter;

public final class DemandResultActivity_MembersInjector {
  public static void injectMPresenter(DemandResultActivity instance, QualificationAuthPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
