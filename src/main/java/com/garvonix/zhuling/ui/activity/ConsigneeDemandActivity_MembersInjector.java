/*
 * Stores the passed ConsigneeDemandPresenter in ConsigneeDemandActivity.mPresenter with a single
 * field assignment.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ConsigneeDemandPresenter;

public final class ConsigneeDemandActivity_MembersInjector {
  public static void injectMPresenter(ConsigneeDemandActivity instance, ConsigneeDemandPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
