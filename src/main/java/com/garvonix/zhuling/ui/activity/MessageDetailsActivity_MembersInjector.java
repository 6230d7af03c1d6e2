/*
 * Assigns the given MessageCenterPresenter to a MessageDetailsActivity's mPresenter field, as a
 * plain assignment with no checks.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.MessageCenterPresenter;

public final class MessageDetailsActivity_MembersInjector {
  public static void injectMPresenter(MessageDetailsActivity instance, MessageCenterPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
