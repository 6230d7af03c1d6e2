/*
 * Assigns the given InitiateOrderFragmentPresenter to a CargoMiningCoreFragment's mPresenter field
 * by direct assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter;

public final class CargoMiningCoreFragment_MembersInjector {
  public static void injectMPresenter(CargoMiningCoreFragment instance, InitiateOrderFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
