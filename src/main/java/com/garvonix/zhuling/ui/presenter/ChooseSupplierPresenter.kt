/*
 * Loads a purchaser's common suppliers for a selection screen and moves the view between loading,
 * empty, success and error page states.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ChooseSupplierMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

class ChooseSupplierPresenter @Inject constructor(var api: HttpApi) : BasePresenter<ChooseSupplierMvpView>() {

    fun getCommonSupplierList(purchaserId: Int) {
        mvpView?.onLoading("")
        api.getCommonSupplierList(purchaserId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    // An empty list selects the empty page, but the list is still passed to
                    // getCommonSupplierListSuccess on both branches.
                    if (it.isEmpty()) {
                        mvpView?.onPageSupplierEmpty()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                    mvpView?.getCommonSupplierListSuccess(it)
                }, Consumer {
                    // On error the presenter sets the error page with an empty message and then
                    // passes the throwable to HttpErrorHelper.ofMsg.
                    mvpView?.onDataError("")
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
