/*
 * Backs an inquiry detail screen. It loads one inquiry and offers void, re-issue and delay actions
 * on it. Each request opens the view's busy state with onPost and closes it with onPostEnd on both
 * success and failure. Void and delay only ask the view to refresh, while loading and re-issuing
 * pass the response object to the view.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.InquiryQuoteDetailsMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

class InquiryQuoteDetailsPresenter @Inject constructor(
        var api: HttpApi) : BasePresenter<InquiryQuoteDetailsMvpView>() {


    fun getInquiryDetails(inquiryId: Int) {
        mvpView?.onPost()
        api.getInquiryDetails(inquiryId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    // The fetched details go straight to the view without any checks here.
                    mvpView?.getInquiryDetailsSuccess(it)
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * The reason is sent with failInquiry, and a successful call triggers onRefresh.
     */
    fun obsoleteInquiry(inquiryId: Int, reason: String) {
        mvpView?.onPost()
        api.failInquiry(inquiryId, reason)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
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
                    // The re-issue response is passed on, unlike void and delay, which only
                    // refresh.
                    mvpView?.againInquiry(it)
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 询价延期
     */
    fun inquiryDelay(inquiryId: Int) {
        mvpView?.onPost()
        api.inquiryDelay(inquiryId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onRefresh()
                }, Consumer {
                    // On failure onRefresh is skipped, so the view keeps the data it already
                    // shows.
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }


}
