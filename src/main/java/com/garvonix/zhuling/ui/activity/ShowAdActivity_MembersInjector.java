/*
 * Hands a ShowAdActivity its presenter. create builds an injector around the provider, and
 * injectMembers asks that provider for a presenter and stores it in the activity's mPresenter
 * field via injectMPresenter.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ShowAdPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowAdActivity_MembersInjector implements MembersInjector<ShowAdActivity> {
  private final Provider<ShowAdPresenter> mPresenterProvider;

  public ShowAdActivity_MembersInjector(Provider<ShowAdPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShowAdActivity> create(
      Provider<ShowAdPresenter> mPresenterProvider) {
    return new ShowAdActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShowAdActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Usable on its own to set a specific presenter, without going through the provider.
   */
  public static void injectMPresenter(ShowAdActivity instance, ShowAdPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
