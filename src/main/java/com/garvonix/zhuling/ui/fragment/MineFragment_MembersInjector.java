/*
 * Stores the given MineFragmentPresenter in a MineFragment's mPresenter field by plain assignment,
 * with nothing checked.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.MineFragmentPresenter;

public final class MineFragment_MembersInjector {
  public static void injectMPresenter(MineFragment instance, MineFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
