/*
 * Stores the given QuoteDetailsPresenter in a QuoteDetailsActivity's mPresenter field by direct
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.QuoteDetailsPresenter;

public final class QuoteDetailsActivity_MembersInjector {
  public static void injectMPresenter(QuoteDetailsActivity instance, QuoteDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
