/*
 * Loads the current user's demand list one page at a time and cancels single demands, reporting
 * each outcome to the attached MineNeedListMvpView. Each method subscribes through subscribeX to
 * an HttpApi request switched to the main thread. On failure the view gets onDataError and the
 * throwable goes to HttpErrorHelper.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.MineNeedListMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class MineNeedListPresenter @Inject
constructor(var api: HttpApi) : BasePresenter<MineNeedListMvpView>(){

    // Page is zero-based and fetched 20 at a time, so page 2 asks for offset 40, limit 20. Only
    // page 0 shows the loading state.
    fun getDemandList(state: Int?, page: Int){
        if(page == 0){
            mvpView?.onLoading("")
        }
        // GenApp.type 1 queries purchaseStatus 0; any other type queries 1.
        val purchaseStatus = if (GenApp.type == 1) 0 else 1
        subscribeX(
            api.getDemandList(GenApp.sUid, purchaseStatus, state, page* 20, 20)
                .runOnMainThread(),
            Consumer {
                // Only an empty first page picks an empty state, chosen by GenApp.type. An empty
                // later page still reports onPageSuccess.
                if (it.isEmpty() && page == 0) {
                    if (GenApp.type == 1)
                        mvpView?.onPageGoodsEmpty()
                    else
                        mvpView?.onPageInquiryEmpty()
                } else
                    mvpView?.onPageSuccess()

                // Runs after either branch, so the view receives the list even when it is empty.
                mvpView?.initList(it)
            },
            Consumer {
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    // On success the page state is cleared first, then cancelSuccess lets the view react to the
    // removal.
    fun cancelDemand(id: Int, reason: String){
        mvpView?.onLoading("")
        subscribeX(
            api.cancelDemand(id, reason)
                .runOnMainThread(),
            Consumer {
                mvpView?.onPageSuccess()
                mvpView?.cancelSuccess()
            },
            Consumer {
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)
            }
        )
    }
}
