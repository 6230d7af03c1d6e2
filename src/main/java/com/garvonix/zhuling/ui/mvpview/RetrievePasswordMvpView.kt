package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

/**
 * The mvp view of retrieve_password
 */
interface RetrievePasswordMvpView : MvpView {
    fun loginSuccess()
    /**
     * Both callbacks take no arguments, so fetchSms carries no code or result.
     */
    fun fetchSms()
}
