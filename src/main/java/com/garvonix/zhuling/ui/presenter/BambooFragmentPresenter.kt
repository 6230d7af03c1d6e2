/*
 * Loads search results page by page and sets the view's page state from the page index and the
 * size of the result. The list goes to getBambooListSuccess whether or not it is empty.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.BambooFragmentMvpView

import javax.inject.Inject

class BambooFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<BambooFragmentMvpView>() {

    /**
     * page is zero-based. With page 2, the search asks for 20 items starting at offset 40, and
     * passes an empty string and null as the last two arguments.
     */
    fun getBambooList(ad: Int, type: Int, cateId: Int, page: Int) {
        // Only the first page shows the full loading state, so loading later pages does not
        // replace the view's content.
        if (page == 0) {
            mvpView?.onLoading("")
        }
        // pages of 20 items, offset by page index
        subscribeX(api.search(ad, type, cateId, 20, page * 20,"",null).runOnMainThread(), {
            if (it.isEmpty()) {
                // An empty result is shown as the empty page only on page 0. An empty later page
                // counts as success.
                if (page == 0) {
                    mvpView?.onPageEmpty()
                } else {
                    mvpView?.onPageSuccess()
                }
            } else {
                mvpView?.onPageSuccess()
            }
            mvpView?.getBambooListSuccess(it)
        }, {
            mvpView?.onDataError()
            HttpErrorHelper.ofMsg(it)
        })
    }

}
