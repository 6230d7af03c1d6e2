/*
 * Lists contracts for a purchaser, supplier and status, switching the view between loading, empty,
 * success and error page states. It also cancels a contract and then asks the view to refresh.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.ui.mvpview.WriteAllFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject
import okhttp3.ResponseBody

class WriteAllFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<WriteAllFragmentMvpView>() {
    fun getContracts(purchaserId: Int, supplierId: Int, status: Int) {
        mvpView?.onLoading("")
        subscribeX(api.getContracts(purchaserId, supplierId, status).runOnMainThread(),
                Consumer<List<ContractList>> {
                    // An empty list selects the empty page, yet getContractsSuccess still runs:
                    // zero contracts gives onPageEmpty, then getContractsSuccess with the empty
                    // list.
                    if (it.isEmpty()) {
                        mvpView?.onPageEmpty()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                    mvpView?.getContractsSuccess(it)
                }, Consumer<Throwable> {
            // Failure sets the error page state as well as going to HttpErrorHelper.
            mvpView?.onDataError()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun cancelContract(id: Int) {
        mvpView?.onPost()
        subscribeX(api.cancelContract(id).runOnMainThread(),
                Consumer<ResponseBody> {
                    mvpView?.onPostEnd()
                    // The body is ignored, and onRefresh follows only a successful cancel.
                    mvpView?.onRefresh()
                }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }
}
