/*
 * Loads and cancels a purchase demand by id. It uses page-state callbacks (onLoading,
 * onPageSuccess, onDataError) instead of onPost and onPostEnd, and errors also go to
 * HttpErrorHelper.ofMsg.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.RequestFormDetailsMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class RequestFormDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<RequestFormDetailsMvpView>() {

    // id 采购需求单id
    fun getDemand(id: Int) {
        mvpView?.onLoading("")
        subscribeX(this.api.getDemand(id).runOnMainThread(), Consumer {
            mvpView?.onPageSuccess()
            mvpView?.getDetailsSuccess(it)
        }, Consumer {
            // A failed load marks the page as a data error before the message is shown.
            mvpView?.onDataError()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun cancelDemand(id: Int, reason: String) {
        mvpView?.onLoading("")
        subscribeX(this.api.cancelDemand(id, reason).runOnMainThread(), Consumer {
            mvpView?.onPageSuccess()
            // After a successful cancel, the view only receives onRefresh; no demand data is
            // passed back.
            mvpView?.onRefresh()
        }, Consumer {
            mvpView?.onDataError("")
            HttpErrorHelper.ofMsg(it)
        })
    }

}
