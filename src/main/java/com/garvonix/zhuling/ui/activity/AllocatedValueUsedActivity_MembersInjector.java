/*
 * Copies the AllocatedValueUsedPresenter reference into AllocatedValueUsedActivity.mPresenter, so
 * the activity uses that exact instance.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.AllocatedValueUsedPresenter;

public final class AllocatedValueUsedActivity_MembersInjector {
  public static void injectMPresenter(AllocatedValueUsedActivity instance, AllocatedValueUsedPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
