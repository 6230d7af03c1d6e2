/*
 * Fills the presenter field of a ResultSigningPageActivity through Dagger. The provider is stored
 * once, and each injectMembers call fetches a presenter from it and passes it to injectMPresenter,
 * which writes the activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ResultSigningPagePresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ResultSigningPageActivity_MembersInjector implements MembersInjector<ResultSigningPageActivity> {
  private final Provider<ResultSigningPagePresenter> mPresenterProvider;

  public ResultSigningPageActivity_MembersInjector(
      Provider<ResultSigningPagePresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ResultSigningPageActivity> create(
      Provider<ResultSigningPagePresenter> mPresenterProvider) {
    return new ResultSigningPageActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ResultSigningPageActivity instance) {
    // Calls get on every injection, so whether activities share one presenter depends on the
    // provider's scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ResultSigningPageActivity instance,
      ResultSigningPagePresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
