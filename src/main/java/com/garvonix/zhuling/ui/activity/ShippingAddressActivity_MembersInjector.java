/*
 * Populates the mPresenter field of a ShippingAddressActivity. The injector keeps the provider
 * given to create or the constructor, and each injectMembers call fetches a presenter from it and
 * writes it into the activity.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ShippingAddressPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShippingAddressActivity_MembersInjector implements MembersInjector<ShippingAddressActivity> {
  private final Provider<ShippingAddressPresenter> mPresenterProvider;

  public ShippingAddressActivity_MembersInjector(
      Provider<ShippingAddressPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShippingAddressActivity> create(
      Provider<ShippingAddressPresenter> mPresenterProvider) {
    return new ShippingAddressActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShippingAddressActivity instance) {
    // A fresh get per call means repeated injection can replace the field, depending on how the
    // provider is scoped.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ShippingAddressActivity instance,
      ShippingAddressPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
