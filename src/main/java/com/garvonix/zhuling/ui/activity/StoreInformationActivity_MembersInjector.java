/*
 * Gives a StoreInformationActivity its presenter through Dagger. injectMembers asks the provider
 * held by this injector for a presenter, and injectMPresenter assigns that object to the
 * activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.StoreInformationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StoreInformationActivity_MembersInjector implements MembersInjector<StoreInformationActivity> {
  /**
   * Fixed at construction; every injection draws its presenter from this one provider.
   */
  private final Provider<StoreInformationPresenter> mPresenterProvider;

  public StoreInformationActivity_MembersInjector(
      Provider<StoreInformationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<StoreInformationActivity> create(
      Provider<StoreInformationPresenter> mPresenterProvider) {
    return new StoreInformationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(StoreInformationActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(StoreInformationActivity instance,
      StoreInformationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
