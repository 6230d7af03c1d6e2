/*
 * Assigns the given MineNeedListPresenter to a NeedListItemFragment's mPresenter field directly,
 * with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.MineNeedListPresenter;

public final class NeedListItemFragment_MembersInjector {
  public static void injectMPresenter(NeedListItemFragment instance, MineNeedListPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
