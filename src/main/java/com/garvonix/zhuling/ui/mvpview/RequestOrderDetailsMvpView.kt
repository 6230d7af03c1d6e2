/*
 * Declares view callbacks for one DemanBean plus the no-argument onRefresh and onPaySuccess hooks.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.DemanBean

interface RequestOrderDetailsMvpView : MvpView {
    fun getDetailsSuccess(it: DemanBean)
    fun onRefresh()
    fun onPaySuccess()
}
