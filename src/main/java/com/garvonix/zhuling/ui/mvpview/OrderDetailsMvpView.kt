/*
 * Callbacks receive one OrderDetailVo, and onRefresh takes no arguments.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.order.OrderDetailVo

interface OrderDetailsMvpView : MvpView {
    fun getOrderDetailsSuccess(it: OrderDetailVo)
    fun onRefresh()
}
