/*
 * Drives the shipping-address view through two HttpApi requests: loading one user's address list
 * and deleting a single address. Each method first puts the view into a busy state, then
 * subscribes with a success Consumer and an error Consumer. Every view call goes through
 * mvpView?., so nothing reaches the view while it is null.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ShippingAddressMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject
import okhttp3.ResponseBody

class ShippingAddressPresenter @Inject constructor(var api : HttpApi) : BasePresenter<ShippingAddressMvpView>() {

    fun addressList(userId:Int){
        mvpView?.onLoading("")
        api.addressList(userId)
            .runOnMainThread()
            .subscribeX(Consumer { list ->
                if (list.isEmpty()){
                    mvpView?.onPageAddressEmpty()
                }else
                    mvpView?.onPageSuccess()
                // This runs after both branches above, because the braceless else covers only
                // onPageSuccess; an empty list still reaches getAddressListSuccess after
                // onPageAddressEmpty.
                mvpView?.getAddressListSuccess(list)
            }, Consumer { e ->
                mvpView?.onDataError()
                HttpErrorHelper.ofMsg(e)
            })
    }

    fun deleteAddress(id:Int){
        mvpView?.onPost()
        api.deleteAddress(id)
            .runOnMainThread()
            .subscribeX(Consumer<ResponseBody> {
                // onPostEnd runs on both success and error, so the state opened by onPost is
                // closed either way; only success calls deleteAddressSuccess.
                mvpView?.onPostEnd()
                mvpView?.deleteAddressSuccess()
            },
                Consumer { e ->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(e)
                })
    }
}
