/*
 * Wires an UpgradeCertificationActivity to a SettingPresenter. injectMembers fetches one from the
 * provider kept by this injector, and injectMPresenter assigns it to the activity's mPresenter
 * field.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.SettingPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class UpgradeCertificationActivity_MembersInjector implements MembersInjector<UpgradeCertificationActivity> {
  private final Provider<SettingPresenter> mPresenterProvider;

  public UpgradeCertificationActivity_MembersInjector(
      Provider<SettingPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<UpgradeCertificationActivity> create(
      Provider<SettingPresenter> mPresenterProvider) {
    return new UpgradeCertificationActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(UpgradeCertificationActivity instance) {
    // The presenter is requested from the provider each time injection runs, not cached here.
    injectMPresenter(instance, mPresenterProvider.get());
  }

  public static void injectMPresenter(UpgradeCertificationActivity instance,
      SettingPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
