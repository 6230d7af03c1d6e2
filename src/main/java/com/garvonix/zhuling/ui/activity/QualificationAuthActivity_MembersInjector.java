/*
 * Sets a QualificationAuthActivity's mPresenter field to the given QualificationAuthPresenter by
 * direct assignment, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.QualificationAuthPresenter;

public final class QualificationAuthActivity_MembersInjector {
  public static void injectMPresenter(QualificationAuthActivity instance, QualificationAuthPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
