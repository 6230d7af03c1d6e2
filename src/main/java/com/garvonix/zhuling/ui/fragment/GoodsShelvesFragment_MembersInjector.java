/*
 * Assigns the given GoodsSellPresenter to a GoodsShelvesFragment's mPresenter field directly, with
 * no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.GoodsSellPresenter;

public final class GoodsShelvesFragment_MembersInjector {
  public static void injectMPresenter(GoodsShelvesFragment instance, GoodsSellPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
