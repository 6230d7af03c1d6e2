/*
 * Presenter for a paged commodity list plus a banner, both loaded through HttpApi and delivered to
 * the view on the main thread.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AllFragmentMvpView
import javax.inject.Inject

class AllFragmentPresenter
@Inject
constructor(
    var api: HttpApi
) : BasePresenter<AllFragmentMvpView>() {

    fun getBanner() {
        // No loading state is shown here, and a failure only reaches HttpErrorHelper.
        api.getBanner(GenApp.type)
            .runOnMainThread()
            .subscribeX({
                mvpView?.getBannerSuccess(it)
            }, {
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun getCommodityList(page: Int) {
        var size = 20
        // current is the row offset: with 20 rows per page, page 0 starts at 0 and page 2 at 40.
        var current = page * size
        if (page == 0) {
            mvpView?.onLoading("")
        }
        api.firstCommodity(size, current)
            .runOnMainThread()
            .subscribeX({
                if (it.isEmpty()) {
                    // An empty first page means there is no data at all; an empty later page only
                    // marks the end, so the page state stays successful.
                    if (page == 0){
                        mvpView?.onPageEmpty()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                } else {
                    mvpView?.onPageSuccess()
                }
                mvpView?.getCommodityListSuccess(it)
            }, {
                mvpView?.onDataError()
                HttpErrorHelper.ofMsg(it)
            })
    }
}
