/*
 * Loads a supplier's income list for one status and hands it to the view, showing progress while
 * the request runs.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.SupplierIncom
import com.garvonix.zhuling.ui.mvpview.SupplierPaymentListMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SupplierPaymentListPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SupplierPaymentListMvpView>() {
    fun getSuppilerIncome(supplierId: Int, status: Int) {
        // If no view is attached, the ?. calls are skipped. onPostEnd runs in both consumers,
        // before the list or the error is handled.
        mvpView?.onPost()
        subscribeX(api.getSuppilerIncome(supplierId, status).runOnMainThread(), Consumer<List<SupplierIncom>> {
            mvpView?.onPostEnd()
            mvpView?.getSuppilerIncomeSuccess(it)
        }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }
}
