/*
 * Loads and signs order contracts. getOrderContract takes the id to send from the app-wide
 * GenApp.type and GenApp.purchaserId, and signOrder reports its outcome to the view as a code.
 * Both methods wrap their request in onPost and onPostEnd.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.PdfContractMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class PdfContractPresenter @Inject constructor(var api: HttpApi) : BasePresenter<PdfContractMvpView>() {
    // onSuccess(0) reports a signed order, onSuccess(1) a failed one
    fun signOrder(role: Int, orderId: Int) {
        mvpView?.onPost()
        subscribeX(api.signOrder(role, orderId).runOnMainThread(),
                Consumer { t ->
                    mvpView?.onPostEnd()
                    mvpView?.onSuccess(0)
                },
                Consumer { t ->
                    mvpView?.onPostEnd()
                    // The error object is not passed to HttpErrorHelper here, so the view learns
                    // of the failure only through the code.
                    mvpView?.onSuccess(1)
                })
    }

    //根据订单查询合同
    fun getOrderContract(id: Int) {
        mvpView?.onPost()
        var purchaserId = 0
        var supplyId = 0
        // When type is 1, GenApp.purchaserId goes into supplyId, and when type is 2 it goes into
        // purchaserId; the other value stays 0. Any other type sends both as 0. For example, type
        // 2 with purchaserId 15 sends (id, 15, 0).
        when (GenApp.type) {
            1 -> {
                supplyId = GenApp.purchaserId
            }
            2 -> {
                purchaserId = GenApp.purchaserId
            }
        }

        subscribeX(api.getOrderContract(id, purchaserId, supplyId).runOnMainThread(),
                Consumer { contract ->
                    mvpView?.onPostEnd()
                    // The result is copied into a new mutable list before it is handed to the
                    // view.
                    mvpView?.getContract(contract.toMutableList())
                },
                Consumer { t->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(t)
                })
    }

}
