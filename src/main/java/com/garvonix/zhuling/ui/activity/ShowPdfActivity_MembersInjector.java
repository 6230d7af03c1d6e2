/*
 * Injects a CheckContractPresenter into a ShowPdfActivity. The provider is kept from construction,
 * and each injectMembers call fetches a presenter from it and assigns it to the activity's
 * mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CheckContractPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowPdfActivity_MembersInjector implements MembersInjector<ShowPdfActivity> {
  private final Provider<CheckContractPresenter> mPresenterProvider;

  public ShowPdfActivity_MembersInjector(Provider<CheckContractPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShowPdfActivity> create(
      Provider<CheckContractPresenter> mPresenterProvider) {
    return new ShowPdfActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShowPdfActivity instance) {
    // One get call per injection; whether the presenter is shared is decided by the provider's
    // scope.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ShowPdfActivity instance,
      CheckContractPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
