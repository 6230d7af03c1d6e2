/*
 * Loads one demand order's details and sends two order actions, a payment request and an
 * acceptance. Each action is one HttpApi call, and its result goes back to the attached
 * RequestOrderDetailsMvpView. Every call first puts the view into a loading or posting state, and
 * both of its callbacks end that state.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.RequestOrderDetailsMvpView
import javax.inject.Inject

class RequestOrderDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<RequestOrderDetailsMvpView>() {


    fun getDemandOrder(id: Int, type: Int) {
        mvpView?.onLoading("")
        // Type 1 calls getDemandOrder with the id alone; every other type adds a second argument.
        if (type == 1) {
            subscribeX(api.getDemandOrder(id).runOnMainThread(), { bean ->
                mvpView?.onPageSuccess()
                mvpView?.getDetailsSuccess(bean)
            }, { e ->
                mvpView?.onDataError()
                // On failure the page switches to its error state before the throwable is handed
                // to HttpErrorHelper.
                HttpErrorHelper.ofMsg(e)
            })
        } else {
            // The second argument comes from the app-wide GenApp.type: it is 0 when that is 1 and
            // 1 otherwise, so GenApp.type 2 sends 1.
            subscribeX(api.getDemandOrder(id, if (GenApp.type == 1) 0 else 1)
                .runOnMainThread(), { bean ->
                mvpView?.onPageSuccess()
                mvpView?.getDetailsSuccess(bean)
            }, { e ->
                mvpView?.onDataError()
                HttpErrorHelper.ofMsg(e)
            })
        }

    }
    fun requestPayment(id: Int) {
        mvpView?.onPost("")
        subscribeX(api.requestPayment(id)
            .runOnMainThread(), { bean ->
            mvpView?.onPostEnd()
            mvpView?.onPaySuccess()
        }, { e ->
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(e)
        })
    }
    /**
     * Acceptance reports success through the same onPaySuccess callback as requestPayment, so a
     * view handling it covers both actions.
     */
    fun acceptance(id: Int) {
        mvpView?.onPost("")
        subscribeX(api.acceptance(id)
            .runOnMainThread(), { bean ->
            mvpView?.onPostEnd()
            mvpView?.onPaySuccess()
        }, { e ->
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(e)
        })
    }
}
