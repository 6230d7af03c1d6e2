/*
 * Sets a GoodsSellFragment's mPresenter field to the given GoodsSellPresenter by direct
 * assignment, with nothing checked.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.GoodsSellPresenter;

public final class GoodsSellFragment_MembersInjector {
  public static void injectMPresenter(GoodsSellFragment instance, GoodsSellPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
