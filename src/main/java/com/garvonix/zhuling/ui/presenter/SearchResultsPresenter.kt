/*
 * Runs paged searches for the results screen, turning a page index into fixed-size limit and
 * offset values before calling HttpApi.search.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.SearchResultsMvpView
import javax.inject.Inject

class SearchResultsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SearchResultsMvpView>() {

    fun search(ad: Int, type: Int,page:Int,name:String,supplierId:Int?) {
        mvpView?.onPost()
        // The third argument is fixed at 1 and the limit at 20, and the offset is page*20, so page
        // 0 starts at 0 and page 3 at 60; supplierId passes through and may be null.
        subscribeX(api.search(ad, type,1,20,page*20,name,supplierId)
            .runOnMainThread(), { bean ->
            mvpView?.onPostEnd()
            mvpView?.searchSuccess(bean)
        }, { e ->
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(e)
        })
    }


}
