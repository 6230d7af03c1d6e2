/*
 * Stores the given GoodsFragmentPresenter in a GoodsFragment's mPresenter field by plain
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.GoodsFragmentPresenter;

public final class GoodsFragment_MembersInjector {
  public static void injectMPresenter(GoodsFragment instance, GoodsFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
