/*
 * Fetches the contracts for an id and passes the result to the ResultSigningPageMvpView, with no
 * loading or posting state around the request.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ResultSigningPageMvpView
import javax.inject.Inject

class ResultSigningPagePresenter @Inject constructor(var api: HttpApi) : BasePresenter<ResultSigningPageMvpView>() {

    fun getContracts(id: Int) {
        subscribeX(api.getContracts(id)
            .runOnMainThread(), {
            mvpView?.getContractsDetails(it)
        }, {
            // On failure the view gets no call at all; only HttpErrorHelper receives the error.
            HttpErrorHelper.ofMsg(it)
        })
    }
}
