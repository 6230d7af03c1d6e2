/*
 * Extends MvpView with a no-data success callback and a String error callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface CancellationMvpView : MvpView {
    fun onSuccess()
    fun onError(error: String)
}
