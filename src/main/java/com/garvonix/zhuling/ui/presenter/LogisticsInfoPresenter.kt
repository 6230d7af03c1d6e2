/*
 * Loads shipping details for one order. getOrderShip shows progress and fetches on the main
 * thread. It closes progress on either outcome, then passes the result to getShipVo or the error
 * to HttpErrorHelper.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.LogisticsInfoMvpView
import javax.inject.Inject

class LogisticsInfoPresenter @Inject constructor(var api: HttpApi) : BasePresenter<LogisticsInfoMvpView>() {

    fun getOrderShip(orderId:Int){
        mvpView?.onPost()
        subscribeX(
            api.getOrderShip(orderId).runOnMainThread(),
            {
                mvpView?.onPostEnd()
                mvpView?.getShipVo(it)
            },
            {
                // Progress is closed before reporting the error.
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }


}
