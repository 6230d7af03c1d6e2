/*
 * Stores the given ProductDetailsPresenter in a ProductDetailsActivity's mPresenter field by plain
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ProductDetailsPresenter;

public final class ProductDetailsActivity_MembersInjector {
  public static void injectMPresenter(ProductDetailsActivity instance, ProductDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
