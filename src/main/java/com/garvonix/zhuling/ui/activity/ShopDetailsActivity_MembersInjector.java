/*
 * Sets the presenter on a ShopDetailsActivity. The stored provider is asked for a presenter
 * whenever injectMembers runs, and injectMPresenter writes that presenter straight into the
 * activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ShopDetailsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopDetailsActivity_MembersInjector implements MembersInjector<ShopDetailsActivity> {
  /**
   * Held for the injector's lifetime and queried once per injectMembers call.
   */
  private final Provider<ShopDetailsPresenter> mPresenterProvider;

  public ShopDetailsActivity_MembersInjector(
      Provider<ShopDetailsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShopDetailsActivity> create(
      Provider<ShopDetailsPresenter> mPresenterProvider) {
    return new ShopDetailsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShopDetailsActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ShopDetailsActivity instance,
      ShopDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
