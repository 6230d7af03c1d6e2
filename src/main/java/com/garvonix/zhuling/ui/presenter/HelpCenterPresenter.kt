/*
 * Fetches the help-center list and a single help entry from HttpApi, opening the view's posting
 * state with onPost before each request. On success the data reaches the view before onPostEnd. On
 * failure onPostEnd comes first, then HttpErrorHelper receives the error.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.HelpCenterMvpView
import javax.inject.Inject

class HelpCenterPresenter @Inject constructor(var api: HttpApi) : BasePresenter<HelpCenterMvpView>() {

    /**
     * 获取帮助中心列表
     */
    fun getHelpList(type:Int,showType:Int) {
        mvpView?.onPost()
        // type and showType are passed through unchanged.
        api.getHelp(type, showType)
            .runOnMainThread()
            .subscribeX({
                mvpView?.initInfo(it)
                mvpView?.onPostEnd()
            },{
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }
    /**
     * 获取帮助中心详情
     */
    fun getHelpDetail(id:Int) {
        mvpView?.onPost()
        api.getHelpDetail(id = id)
            .runOnMainThread()
            .subscribeX({
                // Details are delivered before the loading state ends, matching getHelpList.
                mvpView?.initDetails(it)
                mvpView?.onPostEnd()
            },{
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }
}
