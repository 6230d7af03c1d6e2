/*
 * Extends MvpView with a single callback that carries no data.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

interface CheckContractMvpView : MvpView {
    fun onSuccess()
}
