/*
 * Sends message-center and related account requests through the injected HttpApi and reports each
 * result to the MessageCenterMvpView on the main thread. Each method hands subscribeX an
 * observable, a success Consumer and an error Consumer. Every view call uses mvpView?., so it is
 * skipped when no view is set.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.MessageCenterMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class MessageCenterPresenter @Inject constructor(var api: HttpApi): BasePresenter<MessageCenterMvpView>(){

    /**
     * 获取消息中心信息
     */
    fun getMessage( userId: Int, type: Int){
        // Shows a page-level loading state, which the callbacks below resolve to empty, success or
        // onDataError.
        mvpView?.onLoading("")
        subscribeX(api.getMessage(userId,type).runOnMainThread(),
            Consumer {
                // An empty result still reaches getMessageSuccess after the empty state is shown,
                // so the view receives the list in both cases.
                if (it.isEmpty()) mvpView?.onPageMessageEmpty() else mvpView?.onPageSuccess()
                mvpView?.getMessageSuccess(it)
                               },
            Consumer { mvpView?.onDataError()
                HttpErrorHelper.ofMsg(it) })
    }

    /**
     * 全部已读
     */
    fun allRead(userId: Int, type: Int){
        // On success the view reloads through onRefresh. The error Consumer is empty, so a failure
        // gives no view callback.
        subscribeX(
            api.allRead(userId,type).runOnMainThread(),
            Consumer {mvpView?.onRefresh() },
            Consumer { }
        )
    }
    /**
     * 一条已读
     */
    fun oneRead(id:Int){
        // Both Consumers are empty, so the view learns nothing of this request's outcome.
        subscribeX(
            api.oneRead(id).runOnMainThread(),
            Consumer { },
            Consumer {}
        )
    }

    /**
     * 根据合同id获取合同详情
     * id:合同id
     */
    fun getContracts(id: Int){
        // No loading indicator is shown, and the result goes straight to getContractsDetails.
        subscribeX(
            api.getContracts( id).runOnMainThread(),
            Consumer {
                mvpView?.getContractsDetails(it)
            },
            Consumer {
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    /**
     * 查看额度申请页面
     */
    fun quotaApplication(){
        mvpView?.onPost()
        // Uses the user id held in GenApp.sUid; onPost is closed by onPostEnd on both paths.
        subscribeX(
            api.quotaApplication(GenApp.sUid).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.initQuota(it) },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)}
            )
    }

    /**
     * 查询用户商户认证状态
     */
    fun getBusinessAuth(){
        mvpView?.onPost()
        subscribeX(
            api.getBusinessAuth(GenApp.sUid).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.getResult(it)

            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)}
        )
    }
}
