/*
 * Sets a SearchActivity's mPresenter field to the given SearchPresenter directly, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SearchPresenter;

public final class SearchActivity_MembersInjector {
  public static void injectMPresenter(SearchActivity instance, SearchPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
