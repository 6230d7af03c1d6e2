/*
 * Declares view callbacks for a CartList list and the no-argument deleteCartSuccess and
 * updateCartSuccess hooks.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.CartList

interface OrderFragmentMvpView : MvpView {
    fun getCartSuccess(cartList: List<CartList>)
    fun deleteCartSuccess()
    fun updateCartSuccess()
}
