/*
 * Declares view callbacks for one DemanBean and a no-argument onRefresh hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.DemanBean

interface RequestFormDetailsMvpView : MvpView {
    fun getDetailsSuccess(it: DemanBean)
    fun onRefresh()
}
