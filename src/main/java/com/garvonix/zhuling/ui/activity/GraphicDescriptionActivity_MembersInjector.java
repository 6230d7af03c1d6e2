/*
 * Sets GraphicDescriptionActivity.mPresenter to the GraphicDescriptionPresenter argument. The
 * helper keeps no state of its own.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.GraphicDescriptionPresenter;

public final class GraphicDescriptionActivity_MembersInjector {
  public static void injectMPresenter(GraphicDescriptionActivity instance, GraphicDescriptionPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
