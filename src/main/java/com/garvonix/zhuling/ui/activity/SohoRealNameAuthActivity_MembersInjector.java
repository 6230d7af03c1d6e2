/*
 * Fills in the SohoNameAuthPresenter of a SohoRealNameAuthActivity. The injector holds the
 * provider from create, and injectMembers requests a presenter from it and stores it in the
 * activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SohoNameAuthPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SohoRealNameAuthActivity_MembersInjector implements MembersInjector<SohoRealNameAuthActivity> {
  private final Provider<SohoNameAuthPresenter> mPresenterProvider;

  public SohoRealNameAuthActivity_MembersInjector(
      Provider<SohoNameAuthPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SohoRealNameAuthActivity> create(
      Provider<SohoNameAuthPresenter> mPresenterProvider) {
    return new SohoRealNameAuthActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SohoRealNameAuthActivity instance) {
    // The presenter comes from the provider at injection time, on every call.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(SohoRealNameAuthActivity instance,
      SohoNameAuthPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
