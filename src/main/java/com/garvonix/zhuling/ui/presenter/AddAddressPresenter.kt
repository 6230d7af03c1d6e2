/*
 * Presenter that submits a new address and reports the outcome to the attached view, with progress
 * shown from onPost until onPostEnd on either path.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AddAddressMvpView
import javax.inject.Inject

class AddAddressPresenter
@Inject
constructor(
    var api: HttpApi
) : BasePresenter<AddAddressMvpView>() {

    fun addAddress(address: String, receiver: String, phone: String, isDefault: Int, province: String, city: String, area: String) {
        mvpView?.onPost()
        // GenApp.sUid is sent as the first argument, so callers pass only the address fields;
        // isDefault is forwarded unchanged as an Int.
        api.addAddress(GenApp.sUid, address, receiver, phone, isDefault, province, city, area)
            .runOnMainThread()
            .subscribeX({
                mvpView?.onPostEnd()
                mvpView?.addAddressSuccess()
            }, {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }
}
