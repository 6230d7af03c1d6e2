/*
 * Extends MvpView with one callback that receives a QuotaBean.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.QuotaBean

interface CargoMiningDetailsMvpView : MvpView {
    fun initInfo(it: QuotaBean)
}
