/*
 * Extends MvpView with one callback that receives a QuotaVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.QuotaVo

interface AmountCanMvpView : MvpView {
    fun getQuotaSuccess(it: QuotaVo)
}
