/*
 * Drives an inquiry list screen. Two paged loaders fetch inquiries or quotes 20 at a time, and two
 * actions void or re-issue one inquiry. Each method starts a request on the injected api and
 * reports the result back through the attached view. Every view call uses mvpView?., so it is
 * skipped whenever mvpView is null.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.InquiryAllFragmentMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

class InquiryAllFragmentPresenter @Inject constructor(
        var api: HttpApi) : BasePresenter<InquiryAllFragmentMvpView>() {

    fun getInquiryList(purchaserId: Int, status: Int, p: Int) {
        // Only the first page shows the loading indicator; later pages skip it.
        if (p == 0) mvpView?.onLoading("")
        // The page size is 20 and the offset is p * 20, so p = 2 requests items 40 through 59.
        api.getInquiryList(purchaserId, status, 20, p * 20)
                .runOnMainThread()
                .subscribeX(Consumer {
                    if (it.isEmpty()) {
                        // An empty first page means there is nothing to show, so the view shows
                        // the empty state. An empty later page is treated as the end of the list
                        // and reported as success.
                        if (p == 0) mvpView?.onPageInquiryOrderEmpty() else mvpView?.onPageSuccess()
                    } else mvpView?.onPageSuccess()

                    // This is called even for an empty result, so the view gets the list on every
                    // success path.
                    mvpView?.inquiryListSuccess(it)
                }, Consumer {
                    mvpView?.onDataError()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun getQuoteList(purchaserId: Int, status: Int, p: Int) {
        if (p == 0) mvpView?.onLoading("")
        // This uses the same paging and callbacks as getInquiryList, so quotes also reach the view
        // through inquiryListSuccess.
        api.getQuote(purchaserId, status, 20, p * 20)
                .runOnMainThread()
                .subscribeX(Consumer {
                    if (it.isEmpty()) {
                        if (p == 0) mvpView?.onPageInquiryOrderEmpty() else mvpView?.onPageSuccess()
                    } else mvpView?.onPageSuccess()
                    mvpView?.inquiryListSuccess(it)
                }, Consumer {
                    mvpView?.onDataError()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 作废
     */
    fun obsoleteInquiry(inquiryId: Int, reason: String) {
        mvpView?.onPost()
        api.failInquiry(inquiryId, reason)
                .runOnMainThread()
                .subscribeX(Consumer {
                    // onPostEnd runs on both the success and the error path, so the busy state
                    // always closes.
                    mvpView?.onPostEnd()
                    // After voiding, the view is told to refresh rather than given the response.
                    mvpView?.onRefresh()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 重新询价
     */
    fun againInquiry(inquiryId: Int) {
        mvpView?.onPost()
        api.againInquiry(inquiryId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.againInquiry(it)
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }


}
