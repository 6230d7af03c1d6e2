/*
 * Extends MvpView with a FirstCommodity list callback, a no-data callback and an Int isOnSale
 * callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.FirstCommodity

interface GoodsSellMvpView : MvpView {
    fun initList(data: List<FirstCommodity>)
    fun onRefreshSuccess()
    fun onRefreshOnSaleSuccess(isOnSale: Int)
}
