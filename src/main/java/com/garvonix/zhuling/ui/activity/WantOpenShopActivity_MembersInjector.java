package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.WantOpenShopPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WantOpenShopActivity_MembersInjector implements MembersInjector<WantOpenShopActivity> {
  private final Provider<WantOpenShopPresenter> mPresenterProvider;

  public WantOpenShopActivity_MembersInjector(
      Provider<WantOpenShopPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<WantOpenShopActivity> create(
      Provider<WantOpenShopPresenter> mPresenterProvider) {
    return new WantOpenShopActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(WantOpenShopActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(WantOpenShopActivity instance,
      WantOpenShopPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
