/*
 * Drives account checks for the view: password reset, SMS code request, code validation and phone
 * change. Each method runs the same sequence: onPost, then the API call, then onPostEnd on both
 * outcomes. On failure, the error goes to HttpErrorHelper.ofMsg. Calls on mvpView are skipped
 * while no view is attached.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AuthenticateMvpView

import javax.inject.Inject

class AuthenticatePresenter @Inject constructor(var api: HttpApi) : BasePresenter<AuthenticateMvpView>() {

    fun resetPassword(userId: Int, oldPassWord: String, passWord: String) {
        mvpView?.onPost()
        subscribeX(api.resetPassword(userId, oldPassWord, passWord).runOnMainThread(), {
            mvpView?.onPostEnd()
            mvpView?.onSuccess()
        }, {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun fetchSms(phone: String, smsType: Int) {
        mvpView?.onPost()
        subscribeX(api.fetchSms(phone, smsType).runOnMainThread(), {
            mvpView?.onPostEnd()
            // The SMS request has its own view callback, fetchSms, unlike the other three methods.
            mvpView?.fetchSms()
        }, {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun validate(phone: String, code: String) {
        mvpView?.onPost()
        subscribeX(api.validate(phone, code).runOnMainThread(), {
            mvpView?.onPostEnd()
            // resetPassword, validate and phone all report through the same onSuccess callback.
            // The view cannot tell from the callback alone which of these calls finished.
            mvpView?.onSuccess()

        }, {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }


    fun phone(userId: Int, phone: String, code: String) {
        mvpView?.onPost()
        subscribeX(api.phone(userId, phone, code).runOnMainThread(), {
            mvpView?.onPostEnd()
            mvpView?.onSuccess()

        }, {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

}
