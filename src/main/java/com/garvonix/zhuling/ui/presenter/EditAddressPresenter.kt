/*
 * Saves edits to an existing address on the server and reports the result to an
 * EditAddressMvpView, pairing onPost with onPostEnd on both outcomes.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.EditAddressMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class EditAddressPresenter @Inject constructor(var api: HttpApi) :
    BasePresenter<EditAddressMvpView>() {

    fun updateAddress(
        id: Int,
        address: String,
        recevier: String,
        phone: String,
        isDefault: Int,
        province: String,
        city: String,
        area: String
    ) {
        mvpView?.onPost()

        // The user id is read from GenApp.sUid when the call is made rather than passed in by the
        // caller. The response value is ignored, so success only triggers updateAddress() on the
        // view.
        api.updateAddress(
            id,
            GenApp.sUid,
            address,
            recevier,
            phone,
            isDefault,
            province,
            city,
            area
        )
            .runOnMainThread()
            .subscribeX(Consumer {
                mvpView?.onPostEnd()
                mvpView?.updateAddress()
            }, Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })

    }

}
