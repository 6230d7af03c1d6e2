/*
 * Runs three contract actions through HttpApi: signing an order for a role, refusing a contract
 * and cancelling one by id. All three follow the same pattern: onPost before the request,
 * onPostEnd on either outcome, onSuccess on success and HttpErrorHelper.ofMsg on failure. Because
 * every action reports the same onSuccess, the callback alone does not show which action finished.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.CheckContractMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

class CheckContractPresenter @Inject constructor(var api:HttpApi) :BasePresenter<CheckContractMvpView>(){

    /**
     * role and orderId are passed to the API unchanged, and nothing checks them here.
     */
    fun signOrder(role:Int, orderId: Int) {
        mvpView?.onPost()
        api.signOrder(role, orderId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onSuccess()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun refuseContract(id: Int) {
        mvpView?.onPost()
        api.refuseContract(id)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onSuccess()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun cancelContract(id: Int) {
        mvpView?.onPost()
        api.cancelContract(id)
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
