/*
 * Assigns the given RequestOrderDetailsPresenter to a RequestOrderDetailsActivity's mPresenter
 * field by plain assignment, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.RequestOrderDetailsPresenter;

public final class RequestOrderDetailsActivity_MembersInjector {
  public static void injectMPresenter(RequestOrderDetailsActivity instance, RequestOrderDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
