/*
 * Fetches the current user's quota information from HttpApi, keyed by GenApp.sUid, and hands the
 * result to the view's initInfo.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.CargoMiningDetailsMvpView
import javax.inject.Inject

class CargoMiningDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<CargoMiningDetailsMvpView>() {

    /**
     *  获取额度信息
     */
    fun getQuota() {
        mvpView?.onPost()
        val subscribe = api.getQuota(GenApp.sUid)
            .runOnMainThread()
            .subscribeX ({
                // onPostEnd runs first on both paths. The posting state therefore ends before the
                // data is shown or the error goes to HttpErrorHelper.
                mvpView?.onPostEnd()
                mvpView?.initInfo(it)
            },{
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }


}
