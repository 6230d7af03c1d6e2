package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.DemanBean

interface InitiateOrderFragmentMvpView : MvpView {
    /**
     * Receives a MutableList, so the view can change the list it is given.
     */
    fun initListSuccess(it: MutableList<DemanBean>)
    fun onRefresh()
}
