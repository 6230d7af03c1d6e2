/*
 * Drives password recovery. fetchSms requests a code for a phone, and findPassword then submits
 * the phone, the new password and that code. Each method wraps its HttpApi call between onPost and
 * onPostEnd on the view.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.RetrievePasswordMvpView
import javax.inject.Inject

class RetrievePasswordPresenter @Inject constructor(var api: HttpApi) : BasePresenter<RetrievePasswordMvpView>() {


    fun fetchSms(phone: String) {
        mvpView?.onPost()
        // The fixed second argument 1 is sent with every SMS request from this presenter.
        subscribeX(api.fetchSms(phone, 1)
            .runOnMainThread(), { bean ->
            mvpView?.onPostEnd()
            mvpView?.fetchSms()
        }, { e ->
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(e)
        })
    }

    fun findPassword(phone: String, password: String, code: String) {
        mvpView?.onPost()
        subscribeX(api.findPassword(phone, password, code)
            .runOnMainThread(), { bean ->
            mvpView?.onPostEnd()
            // A successful reset is reported through loginSuccess.
            mvpView?.loginSuccess()
        }, { e ->
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(e)
        })

    }

}
