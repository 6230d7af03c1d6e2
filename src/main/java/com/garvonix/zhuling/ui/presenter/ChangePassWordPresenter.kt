/*
 * Sends a user's password change through HttpApi.resetPassword and shows a posting state from the
 * call until a response arrives. On success the presenter ends that state and then calls
 * onSuccess. On failure it ends the state and passes the error to HttpErrorHelper.ofMsg. The
 * presenter stores nothing between calls.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ChangePassWordMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

class ChangePassWordPresenter @Inject constructor(var api: HttpApi) : BasePresenter<ChangePassWordMvpView>() {

    fun resetPassword(userId: Int, oldPassWord: String, passWord: String) {
        mvpView?.onPost()
        api.resetPassword(userId, oldPassWord, passWord)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onSuccess()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
