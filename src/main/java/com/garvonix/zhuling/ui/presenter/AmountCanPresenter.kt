/*
 * Fetches the purchaser quota data for one inquiry id and hands it to the view. The view's post
 * indicator is open while the request runs.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AmountCanMvpView

import javax.inject.Inject

class AmountCanPresenter @Inject constructor(var api: HttpApi) : BasePresenter<AmountCanMvpView>() {

    fun getPurchaser(inquiryId: Int) {
        mvpView?.onPost()
        subscribeX(api.getPurchaser(inquiryId).runOnMainThread(), {
            // onPostEnd runs on both the success and the error path, so the post indicator is
            // always closed before the result or the error is handled.
            mvpView?.onPostEnd()
            mvpView?.getQuotaSuccess(it)
        }, {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

}
