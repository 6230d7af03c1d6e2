/*
 * Fetches goods counts for the current purchaser and passes the result to a GoodsFragmentMvpView.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.GoodsFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class GoodsFragmentPresenter @Inject constructor(var api: HttpApi) :
    BasePresenter<GoodsFragmentMvpView>() {

    fun getGoodsNum(name: String?) {

        // There is no onPost or onPostEnd here, so the request runs without the busy state.
        // purchaserId is read from GenApp, the third argument is always null, and errors reach
        // only HttpErrorHelper.ofMsg.
        api.getGoodsNum(name, GenApp.purchaserId,null)
            .runOnMainThread()
            .subscribeX(Consumer {
                mvpView?.onGoodsNum(it)
            }, Consumer {
                HttpErrorHelper.ofMsg(it)
            })

    }

}
