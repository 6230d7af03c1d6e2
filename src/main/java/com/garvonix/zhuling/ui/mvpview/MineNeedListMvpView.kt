/*
 * Declares view callbacks for a DemanBean list and a no-argument cancelSuccess hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.DemanBean

interface MineNeedListMvpView : MvpView {
    fun initList(it: List<DemanBean>)
    fun cancelSuccess()
}
