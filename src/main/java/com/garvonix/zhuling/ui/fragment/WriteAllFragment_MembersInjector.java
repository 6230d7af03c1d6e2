/*
 * Sets a WriteAllFragment's mPresenter field to the given WriteAllFragmentPresenter directly, with
 * nothing checked.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.WriteAllFragmentPresenter;

public final class WriteAllFragment_MembersInjector {
  public static void injectMPresenter(WriteAllFragment instance, WriteAllFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
