/*
 * Sets the CheckContractPresenter field of a ShowPdfViewerActivity, the same presenter type the
 * plain PDF screen receives. injectMembers pulls a presenter from the stored provider and
 * injectMPresenter writes it into mPresenter.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CheckContractPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ShowPdfViewerActivity_MembersInjector implements MembersInjector<ShowPdfViewerActivity> {
  private final Provider<CheckContractPresenter> mPresenterProvider;

  public ShowPdfViewerActivity_MembersInjector(
      Provider<CheckContractPresenter> mPresenterProvider) {
    this.mPresenterProvider = mPresenterProvider;
  }

  public static MembersInjector<ShowPdfViewerActivity> create(
      Provider<CheckContractPresenter> mPresenterProvider) {
    return new ShowPdfViewerActivity_MembersInjector(mPresenterProvider);
  }

  @Override
  public void injectMembers(ShowPdfViewerActivity instance) {
    injectMPresenter(instance, mPresenterProvider.get());
  }

  /**
   * Static, so a caller can assign a presenter directly without an injector instance.
   */
  public static void injectMPresenter(ShowPdfViewerActivity instance,
      CheckContractPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
