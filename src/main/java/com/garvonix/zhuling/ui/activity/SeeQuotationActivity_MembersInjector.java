/*
 * Gives a SeeQuotationActivity its presenter through Dagger. injectMembers pulls one presenter
 * from the stored provider and hands it to injectMPresenter, whose only work is assigning the
 * activity's mPresenter field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SeeQuotationPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SeeQuotationActivity_MembersInjector implements MembersInjector<SeeQuotationActivity> {
  private final Provider<SeeQuotationPresenter> mPresenterProvider;

  public SeeQuotationActivity_MembersInjector(
      Provider<SeeQuotationPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<SeeQuotationActivity> create(
      Provider<SeeQuotationPresenter> mPresenterProvider) {
    return new SeeQuotationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(SeeQuotationActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so it can set the field with a presenter obtained elsewhere, without the provider.
   */
  public static void injectMPresenter(SeeQuotationActivity instance,
      SeeQuotationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
