/*
 * Assigns the presenter of a SupplierPaymentListActivity. create wraps the provider in a new
 * injector, and each injectMembers call fetches one presenter from it and writes it into the
 * activity's mPresenter field through injectMPresenter.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SupplierPaymentListPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SupplierPaymentListActivity_MembersInjector implements MembersInjector<SupplierPaymentListActivity> {
  private final Provider<SupplierPaymentListPresenter> mPresenterProvider;

  public SupplierPaymentListActivity_MembersInjector(
      Provider<SupplierPaymentListPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SupplierPaymentListActivity> create(
      Provider<SupplierPaymentListPresenter> mPresenterProvider) {
    return new SupplierPaymentListActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SupplierPaymentListActivity instance) {
    // Injecting the same activity twice calls get twice and overwrites the field with the second
    // result.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(SupplierPaymentListActivity instance,
      SupplierPaymentListPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
