/*
 * Loads the details of one seek record by id and closes a seek with a reason. Both calls open the
 * view's post indicator first and close it on success and on failure. Errors go to
 * HttpErrorHelper.ofMsg.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.BuyDetailsMvpView

import javax.inject.Inject

class BuyDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<BuyDetailsMvpView>() {

    fun getSeek(
        id: Int
    ) {

        mvpView?.onPost()
        subscribeX(
            api.getSeek(id).runOnMainThread(),
            {
                mvpView?.onPostEnd()
                mvpView?.getSeekDetails(it)
            },
            {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })

    }



    fun closeSeek(
        id: Int, reason: String
    ) {

        mvpView?.onPost()
        subscribeX(
            api.closeSeek(id, reason).runOnMainThread(),
            {
                // In this method closeSuccess is called before onPostEnd, which is the reverse of
                // getSeek's order. The view receives the close result while the post indicator is
                // still open.
                mvpView?.closeSuccess()
                mvpView?.onPostEnd()
            },
            {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })

    }

}
