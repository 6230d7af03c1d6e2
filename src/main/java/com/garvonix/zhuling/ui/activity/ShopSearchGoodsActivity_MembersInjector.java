/*
 * Wires a ShopSearchGoodsActivity to a SearchResultsPresenter, the same presenter type the search
 * results screen receives. injectMembers obtains one from the stored provider and injectMPresenter
 * assigns it to the activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SearchResultsPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShopSearchGoodsActivity_MembersInjector implements MembersInjector<ShopSearchGoodsActivity> {
  private final Provider<SearchResultsPresenter> mPresenterProvider;

  public ShopSearchGoodsActivity_MembersInjector(
      Provider<SearchResultsPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShopSearchGoodsActivity> create(
      Provider<SearchResultsPresenter> mPresenterProvider) {
    return new ShopSearchGoodsActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShopSearchGoodsActivity instance) {
    // The presenter is taken from the provider when injection happens, not when create is called.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(ShopSearchGoodsActivity instance,
      SearchResultsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
