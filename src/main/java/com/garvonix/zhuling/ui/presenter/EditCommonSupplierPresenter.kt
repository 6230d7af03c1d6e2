/*
 * Sends the edited fields of a supplier record to the server in one request and tells an
 * EditCommonSupplierMvpView when it succeeds.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.EditCommonSupplierMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class EditCommonSupplierPresenter @Inject constructor(var api: HttpApi) :
    BasePresenter<EditCommonSupplierMvpView>() {

    fun updateSupplier(
        id: Int,
        name: String,
        receiver: String,
        phone: String,
        bankAccount: String,
        bankName: String,
        bankOpen: String
    ) {

        // Both consumers below call onPostEnd, so the busy state opened here closes on success and
        // on failure alike. The response value is discarded, and failures go to
        // HttpErrorHelper.ofMsg instead of the view.
        mvpView?.onPost()

        api.updateSupplier(
            id, name, receiver, phone, bankAccount, bankName, bankOpen
        )
            .runOnMainThread()
            .subscribeX(Consumer {
                mvpView?.onPostEnd()
                mvpView?.updateSupplierSuccess()
            }, Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }
}
