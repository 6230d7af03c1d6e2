/*
 * Extends MvpView with a no-data callback and a String URL callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface DeliveryMvpView : MvpView {
    fun onSuccess()
    fun onUploadSucceed(url: String)
}
