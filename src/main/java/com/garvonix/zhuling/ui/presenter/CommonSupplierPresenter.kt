/*
 * Lists a purchaser's common suppliers and deletes one supplier by id. Loading uses page states:
 * onLoading, then the empty or success page, or onDataError. Deletion instead uses the onPost and
 * onPostEnd posting state and reports deleteSuccess.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.CommonSupplierMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

class CommonSupplierPresenter @Inject constructor(var api:HttpApi): BasePresenter<CommonSupplierMvpView>() {

    fun getCommonSupplierList(purchaserId:Int) {
        mvpView?.onLoading("")
        api.getCommonSupplierList(purchaserId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    // The page state is chosen first, and the list reaches
                    // getCommonSupplierListSuccess even when it is empty.
                    if (it.isEmpty()) {
                        mvpView?.onPageSupplierEmpty()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                    mvpView?.getCommonSupplierListSuccess(it)
                },Consumer {
                    mvpView?.onDataError("")
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun deleteSupplier(id:Int) {
        mvpView?.onPost()
        // deleteSuccess carries no data, and the list is not reloaded here after a deletion.
        api.deleteSupplier(id)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.deleteSuccess()
                },Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
