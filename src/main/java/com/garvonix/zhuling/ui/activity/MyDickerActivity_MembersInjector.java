/*
 * Stores the given MyDickerPresenter in a MyDickerActivity's mPresenter field by plain assignment,
 * with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.MyDickerPresenter;

public final class MyDickerActivity_MembersInjector {
  public static void injectMPresenter(MyDickerActivity instance, MyDickerPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
