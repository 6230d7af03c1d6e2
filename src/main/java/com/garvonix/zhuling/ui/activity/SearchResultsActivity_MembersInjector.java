/*
 * Injects the presenter that a SearchResultsActivity uses. The provider passed to create is kept
 * in a final field, and every injectMembers call asks it for a presenter, then stores the result
 * in the activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SearchResultsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SearchResultsActivity_MembersInjector implements MembersInjector<SearchResultsActivity> {
  private final Provider<SearchResultsPresenter> mPresenterProvider;

  public SearchResultsActivity_MembersInjector(
      Provider<SearchResultsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SearchResultsActivity> create(
      Provider<SearchResultsPresenter> mPresenterProvider) {
    return new SearchResultsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SearchResultsActivity instance) {
    // The presenter is requested at injection time, not when the injector is built.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(SearchResultsActivity instance, SearchResultsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
