/*
 * Extends MvpView with a CommodityDetail callback and one delivering an Int isOnSale value.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.CommodityDetail

interface GoodsDetailsMvpView : MvpView {
    fun getProductDetailsSuccess(productList: CommodityDetail)
    fun onRefreshSuccess(isOnSale: Int)
}
