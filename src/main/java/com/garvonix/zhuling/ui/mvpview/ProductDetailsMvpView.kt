/*
 * Declares view callbacks for a CommodityDetail, a CartList list and a no-argument addCartSuccess
 * hook; getCartSuccess matches OrderFragmentMvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.CartList
import com.garvonix.zhuling.pojo.CommodityDetail

interface ProductDetailsMvpView : MvpView {
    fun getProductDetailsSuccess(productList: CommodityDetail)
    fun addCartSuccess()
    fun getCartSuccess(cartList: List<CartList>)
}
