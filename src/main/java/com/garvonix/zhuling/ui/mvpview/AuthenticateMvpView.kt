/*
 * Extends MvpView with two callbacks, onSuccess and fetchSms, neither carrying data.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface AuthenticateMvpView : MvpView {
    fun onSuccess()
    fun fetchSms()
}
