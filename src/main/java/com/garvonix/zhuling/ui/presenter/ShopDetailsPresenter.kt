/*
 * Loads one supplier record for the shop details view. getSupplier shows a loading state first,
 * then either marks the page successful and hands the record to initInfo, or shows the data-error
 * state.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ShopDetailsMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ShopDetailsPresenter @Inject constructor(var api : HttpApi) : BasePresenter<ShopDetailsMvpView>() {
    fun getSupplier(supId : Int){
        mvpView?.onLoading()
       api.getSupplier(supId)
           .runOnMainThread()
           .subscribeX(Consumer {
               // onPageSuccess is called before initInfo, so the page state switches before the
               // record is shown.
               mvpView?.onPageSuccess()
               mvpView?.initInfo(it)
           },
               Consumer {
                   // An empty message goes to the view, and the throwable goes to
                   // HttpErrorHelper.ofMsg.
                   mvpView?.onDataError("")
                   HttpErrorHelper.ofMsg(it)
               })
    }
}
