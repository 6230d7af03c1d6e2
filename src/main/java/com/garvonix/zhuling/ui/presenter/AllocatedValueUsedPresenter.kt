/*
 * Presenter that loads quota records for the current user, filtered by type and orderType, and
 * drives the view's loading, empty, success and error states.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AllocatedValueUsedMvpView
import javax.inject.Inject

class AllocatedValueUsedPresenter
@Inject
constructor(
    var api: HttpApi
) : BasePresenter<AllocatedValueUsedMvpView>() {

    /**
     * 额度记录
     */
    fun getQuotaLog(type: Int, orderType: Int) {
        mvpView?.onLoading("")
        api.getQuotaLog(GenApp.sUid, type, orderType)
            .runOnMainThread()
            .subscribeX({
                // There is no paging here, so any empty result shows the empty state; initList
                // still receives the list either way.
                if (it.isEmpty()) {
                    mvpView?.onPageCoreEmpty()
                } else {
                    mvpView?.onPageSuccess()
                }
                mvpView?.initList(it)
            }, {
                // On failure the view gets an empty message, and the error itself goes to
                // HttpErrorHelper.
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)
            })
    }
}
