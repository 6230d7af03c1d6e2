/*
 * Sends the quota request for the current user and fetches a user's information by id, reporting
 * both to CargoMiningMvpView. Each method puts the view into its posting state and ends it on both
 * success and error. Errors go to HttpErrorHelper, not to the view.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.CargoMiningMvpView
import javax.inject.Inject

class CargoMiningPresenter @Inject constructor(var api: HttpApi) : BasePresenter<CargoMiningMvpView>() {


    /**
     *  额度请求
     */
    fun quota() {
        mvpView?.onPost()
        val subscribe = api.quota(GenApp.sUid)
            .runOnMainThread()
            .subscribeX({
                mvpView?.onPostEnd()
                // Only the fact of success reaches the view; the response body is not passed on.
                mvpView?.initSuccess()
            }, {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    /**
     *  获取用户信息
     */
    fun getInformation(userId: Int) {
        mvpView?.onPost()
        // Unlike quota, the user id comes from the caller rather than from GenApp.sUid.
        val subscribe = api.getInformation(userId)
            .runOnMainThread()
            .subscribeX({
                mvpView?.onPostEnd()
                mvpView?.getUserInfo(it)
            }, {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

}
