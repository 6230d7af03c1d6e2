/*
 * Writes the given CargoMiningPresenter to CargoMiningActivity.mPresenter and returns without
 * touching anything else.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.CargoMiningPresenter;

public final class CargoMiningActivity_MembersInjector {
  public static void injectMPresenter(CargoMiningActivity instance, CargoMiningPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
