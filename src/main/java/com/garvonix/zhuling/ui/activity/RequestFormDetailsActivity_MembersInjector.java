/*
 * Stores the given RequestFormDetailsPresenter in a RequestFormDetailsActivity's mPresenter field
 * by direct assignment, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.RequestFormDetailsPresenter;

public final class RequestFormDetailsActivity_MembersInjector {
  public static void injectMPresenter(RequestFormDetailsActivity instance, RequestFormDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
