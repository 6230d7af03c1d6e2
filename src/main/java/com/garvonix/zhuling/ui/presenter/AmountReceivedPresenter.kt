/*
 * Requests a supplier's income records filtered by a status code and passes the result to the
 * view. A post indicator brackets the request.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AmountReceivedMvpView

import javax.inject.Inject

class AmountReceivedPresenter @Inject constructor(var api: HttpApi) : BasePresenter<AmountReceivedMvpView>() {

    fun getSuppilerIncome(supplierId: Int, status: Int) {
        mvpView?.onPost()
        subscribeX(api.getSuppilerIncome(supplierId, status).runOnMainThread(), {
            // The indicator is closed before getSuppilerIncomeSuccess receives the result. On
            // failure, it is closed before HttpErrorHelper.ofMsg gets the error.
            mvpView?.onPostEnd()
            mvpView?.getSuppilerIncomeSuccess(it)
        }, {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

}
