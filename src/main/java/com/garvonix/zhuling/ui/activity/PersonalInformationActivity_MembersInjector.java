/*
 * Assigns the given PersonalInformationPresenter to a PersonalInformationActivity's mPresenter
 * field directly, with nothing checked beforehand.
 */
package com.garvonix.zhuling.ui.activity;

import com.garvonix.zhuling.ui.presenter.PersonalInformationPresenter;

public final class PersonalInformationActivity_MembersInjector {
  public static void injectMPresenter(PersonalInformationActivity instance, PersonalInformationPresenter mPresenter) {
    instance.mPresenter = mPresenter;
  }
}
