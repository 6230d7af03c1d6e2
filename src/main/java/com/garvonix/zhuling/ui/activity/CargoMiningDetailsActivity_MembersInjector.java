/*
 * Gives a CargoMiningDetailsActivity its CargoMiningDetailsPresenter by assigning the mPresenter
 * field directly.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CargoMiningDetailsPresenter;

public final class CargoMiningDetailsActivity_MembersInjector {
  public static void injectMPresenter(CargoMiningDetailsActivity instance, CargoMiningDetailsPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
