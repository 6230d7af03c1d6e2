/*
 * Assigns the given QualificationAuthPresenter to a QualificationAuthResultActivity's mPresenter
 * field, as a plain assignment with nothing checked.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.QualificationAuthPresenter;

public final class QualificationAuthResultActivity_MembersInjector {
  public static void injectMPresenter(QualificationAuthResultActivity instance, QualificationAuthPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
