/*
 * Requests the export data for one order by its id and passes the response to an
 * ExportOrdersMvpView.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ExportOrdersMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ExportOrdersPresenter @Inject constructor(var api: HttpApi) : BasePresenter<ExportOrdersMvpView>() {

    fun orderExcel(orderId: Int) {

        mvpView?.onPost()

        api.orderExcel(orderId)
            .runOnMainThread()
            .subscribeX(Consumer {
                mvpView?.onPostEnd()
                // The response value is forwarded to the view unchanged; on error the view only
                // receives onPostEnd.
                mvpView?.onSuccess(it)
            }, Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }
}
