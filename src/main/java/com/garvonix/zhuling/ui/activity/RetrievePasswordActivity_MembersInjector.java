/*
 * Supplies a RetrievePasswordActivity with its presenter. create wraps the given provider in a new
 * injector, and injectMembers takes one presenter from that provider and assigns it to the
 * activity's mPresenter field through the static injectMPresenter.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.RetrievePasswordPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RetrievePasswordActivity_MembersInjector implements MembersInjector<RetrievePasswordActivity> {
  private final Provider<RetrievePasswordPresenter> mPresenterProvider;

  public RetrievePasswordActivity_MembersInjector(
      Provider<RetrievePasswordPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<RetrievePasswordActivity> create(
      Provider<RetrievePasswordPresenter> mPresenterProvider) {
    return new RetrievePasswordActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(RetrievePasswordActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Can be called directly with a ready presenter, bypassing the provider entirely.
   */
  public static void injectMPresenter(RetrievePasswordActivity instance,
      RetrievePasswordPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
