/*
 * Declares view callbacks for an OrderList list, a SignOrderVo and a no-argument onRefresh hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.OrderList
import com.garvonix.zhuling.pojo.SignOrderVo

interface OrderAllFragmentMvpView : MvpView {
    fun getOrderListSuccess(orderList: List<OrderList>)
    fun onSignRefresh(it: SignOrderVo)
    fun onRefresh()
}
