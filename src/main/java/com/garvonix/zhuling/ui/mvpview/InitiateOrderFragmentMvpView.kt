/*
 * Declares view callbacks: one takes a DemanBean list, and onRefresh takes no arguments.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.DemanBean

interface InitiateOrderFragmentMvpView : MvpView {
    fun initListSuccess(it: List<DemanBean>)
    fun onRefresh()
}
