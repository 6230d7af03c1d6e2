/*
 * Sets a MineNeedListActivity's mPresenter field to the given MineNeedListPresenter by direct
 * assignment, with nothing checked.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.MineNeedListPresenter;

public final class MineNeedListActivity_MembersInjector {
  public static void injectMPresenter(MineNeedListActivity instance, MineNeedListPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
