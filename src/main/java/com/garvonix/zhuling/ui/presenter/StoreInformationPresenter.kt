/*
 * Backs the store information editor. getSupplier loads the supplier record into the view with
 * onLoading/onPageSuccess/onDataError page states. modifySupplier sends the edited fields back,
 * with onPost/onPostEnd around the request.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.StoreInformationMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject
import okhttp3.ResponseBody

class StoreInformationPresenter @Inject constructor(var api : HttpApi) : BasePresenter<StoreInformationMvpView>() {
    fun getSupplier(supId : Int){
        mvpView?.onLoading()
       api.getSupplier(supId)
           .runOnMainThread()
           .subscribeX(Consumer {
               mvpView?.onPageSuccess()
               mvpView?.initInfo(it)
           },
               Consumer {
                   // An empty message goes to onDataError, and the throwable itself goes to
                   // HttpErrorHelper.ofMsg.
                   mvpView?.onDataError("")
                   HttpErrorHelper.ofMsg(it)
               })
    }

    /**
     * All nine values are passed to api.modifySupplier in this same order. runSuccess is called
     * only when the request completes without error, and onPostEnd runs on both paths.
     */
    fun modifySupplier(id: Int,name: String,mainBusiness: String, range: String,
        province: String,city: String,area: String, address: String, introduce: String):Unit{
        mvpView?.onPost("")
        api.modifySupplier(id,name,mainBusiness,range,province,city,area,address,introduce)
            .runOnMainThread()
            .subscribeX(Consumer<ResponseBody> {
                mvpView?.onPostEnd()
                mvpView?.runSuccess()
            },
                Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
