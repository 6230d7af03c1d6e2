/*
 * Loads the purchaser's seek list and closes single seeks through HttpApi, reporting each step to
 * the attached BuyListMvpView. Each call first puts the view into a loading or posting state, and
 * both the success and error paths report back to it. When no view is attached, the view callbacks
 * are skipped.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.BuyListMvpView
import javax.inject.Inject

class BuyListPresenter @Inject constructor(var api: HttpApi) : BasePresenter<BuyListMvpView>() {

    /**
     * 获取求购列表
     */
    fun getSeekList(status: Int?) {
        mvpView?.onLoading("")
        val subscribe = api.getSeekList(GenApp.purchaserId, status).runOnMainThread()
            .subscribeX({
                // An empty list shows the empty page and any other list the success page. initInfo
                // still receives the list in both cases.
                if (it.isEmpty()) {
                    mvpView?.onPageBuyListEmpty()
                } else {
                    mvpView?.onPageSuccess()
                }
                mvpView?.initInfo(it)
            }, {
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)

            })
    }

    /**
     * 关闭求购
     */
    fun closeSeek(id: Int, reason: String) {
        mvpView?.onPost()
        val subscribe = api.closeSeek(id, reason).runOnMainThread()
            .subscribeX({
                // closeSuccess gets back the same id that was sent, before the posting state ends.
                mvpView?.closeSuccess(id)
                mvpView?.onPostEnd()
            }, {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)

            })
    }


}
