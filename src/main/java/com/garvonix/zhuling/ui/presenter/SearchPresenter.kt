/*
 * Runs a search with the caller's own paging values and hands the result to the SearchMvpView,
 * wrapping the request between onPost and onPostEnd.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.SearchMvpView
import javax.inject.Inject

class SearchPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SearchMvpView>() {


    fun search(ad: Int, type: Int, cateId: Int,limit:Int,offset:Int,name:String) {
        mvpView?.onPost()
        // Limit and offset are passed through unchanged, and the last argument is always null
        // here, while SearchResultsPresenter may pass a supplier id.
        subscribeX(api.search(ad, type, cateId,limit,offset,name,null)
            .runOnMainThread(), { bean ->
            mvpView?.onPostEnd()
            mvpView?.searchSuccess(bean)
        }, { e ->
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(e)
        })
    }


}
