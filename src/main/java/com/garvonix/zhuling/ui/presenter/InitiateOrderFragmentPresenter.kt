/*
 * Drives the order list screen by loading pages of DemanBean orders and running two per-order
 * actions, reporting through InitiateOrderFragmentMvpView. Pages hold 20 rows at offset page * 20,
 * and page 0 counts as the first load. After requestPayment or acceptance succeeds, onRefresh asks
 * the view to reload the list.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.ui.mvpview.InitiateOrderFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class InitiateOrderFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<InitiateOrderFragmentMvpView>() {
    fun getDemandOrderList(
        mId: Int, state: Int, type: Int, page: Int
    ) {
        // Only the first page shows the loading state; later pages load without it.
        if(page == 0){
            mvpView?.onLoading("")
        }
        var receiveId : Int? = null
        var demandId : Int? = null

        // With GenApp.type 1, mId filters by demandId; with any other type it filters by
        // receiveId, and the unused id stays null.
        if (GenApp.type == 1){
            demandId  = mId
        }else receiveId  = mId

        // The limit is 20 and the offset is page * 20, so page 2 requests rows 40 to 59.
        api.getDemandOrderList(demandId, receiveId, state, type, 20, page * 20)
            .runOnMainThread()
            .subscribeX(Consumer { retParam: List<DemanBean> ->

                if (retParam.isEmpty()){
                    // An empty first page shows the empty state, while an empty later page only
                    // marks success and ends paging.
                    if (page == 0){
                        mvpView?.onPageInquiryOrderEmpty()
                    }else{
                        mvpView?.onPageSuccess()
                    }
                }else{
                    mvpView?.onPageSuccess()
                }
                // This runs for every successful response, including an empty list.
                mvpView?.initListSuccess(
                    retParam

                )
            }, Consumer { throwable: Throwable ->
                mvpView?.onDataError()
                HttpErrorHelper.ofMsg(throwable)
            })
    }

    fun requestPayment(id: Int) {
        mvpView?.onLoading("")
        api.requestPayment(id)
            .runOnMainThread()
            .subscribeX(Consumer {
                mvpView?.onPageSuccess()
                // The response value is ignored; the view reloads to show the changed order.
                mvpView?.onRefresh()

            }, Consumer { throwable: Throwable ->
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(throwable)
            })
    }
    /**
     * Follows the same loading, success, refresh and error sequence as requestPayment.
     */
    fun acceptance(id: Int) {
        mvpView?.onLoading("")
        api.acceptance(id)
            .runOnMainThread()
            .subscribeX(Consumer {
                mvpView?.onPageSuccess()
                mvpView?.onRefresh()

            }, Consumer { throwable: Throwable ->
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(throwable)
            })
    }

}
