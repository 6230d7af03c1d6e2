/*
 * Loads the bill rate for one purchaser and month and turns the response into a page state
 * (loading, empty, success or error) on the attached view. The request goes through
 * runOnMainThread and then subscribeX, with one callback for success and one for failure.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AmountBillMvpView

import javax.inject.Inject

class AmountBillPresenter @Inject constructor(var api: HttpApi) : BasePresenter<AmountBillMvpView>() {

    fun getRate(purchaserId: Int, year: Int, month: Int) {
        mvpView?.onLoading("")
        subscribeX(api.getRate(purchaserId, year, month).runOnMainThread(), {
            // A non-null response with a null rateOrderVos shows the empty page. A null response
            // still counts as success. Either way, getBillSuccess then gets the response as it is,
            // even when it is null.
            if (it != null) {
                if (it.rateOrderVos==null){
                    mvpView?.onPageEmpty()
                }else{
                    mvpView?.onPageSuccess()
                }
            }else{
                mvpView?.onPageSuccess()
            }
            mvpView?.getBillSuccess(it)
        }, {
            mvpView?.onDataError("")
            HttpErrorHelper.ofMsg(it)
        })
    }

}
