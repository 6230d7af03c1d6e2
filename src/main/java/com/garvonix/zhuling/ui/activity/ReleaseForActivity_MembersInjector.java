/*
 * Sets a ReleaseForActivity's mPresenter field to the given ReleaseForPresenter by plain
 * assignment, with nothing checked.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.ReleaseForPresenter;

public final class ReleaseForActivity_MembersInjector {
  public static void injectMPresenter(ReleaseForActivity instance, ReleaseForPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
