/*
 * Stores the given BambooFragmentPresenter in a BambooFragment's mPresenter field by plain
 * assignment, with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.BambooFragmentPresenter;

public final class BambooFragment_MembersInjector {
  public static void injectMPresenter(BambooFragment instance, BambooFragmentPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
