/*
 * Hands a MessageCenterPresenter to a MessageCenterActivity by assigning its mPresenter field
 * directly, with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.MessageCenterPresenter;

public final class MessageCenterActivity_MembersInjector {
  public static void injectMPresenter(MessageCenterActivity instance, MessageCenterPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
