/*
 * Supplies a TransferDetailsActivity with its presenter. The provider is stored once, and each
 * injectMembers call takes a presenter from it and passes it on to injectMPresenter, which sets
 * the activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.TransferDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TransferDetailsActivity_MembersInjector implements MembersInjector<TransferDetailsActivity> {
  private final Provider<TransferDetailsPresenter> mPresenterProvider;

  public TransferDetailsActivity_MembersInjector(
      Provider<TransferDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<TransferDetailsActivity> create(
      Provider<TransferDetailsPresenter> mPresenterProvider) {
    return new TransferDetailsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(TransferDetailsActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Can also be used alone to set a presenter built outside the provider.
   */
  public static void injectMPresenter(TransferDetailsActivity instance,
      TransferDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
