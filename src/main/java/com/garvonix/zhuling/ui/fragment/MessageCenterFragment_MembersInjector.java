/*
 * Sets a MessageCenterFragment's mPresenter field to the given MessageCenterPresenter directly,
 * with no checks.
 */
package com.garvonix.zhuling.ui.fragment;

import com.garvonix.zhuling.ui.presenter.MessageCenterPresenter;

public final class MessageCenterFragment_MembersInjector {
  public static void injectMPresenter(MessageCenterFragment instance, MessageCenterPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
