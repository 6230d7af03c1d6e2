/*
 * Runs the requests of a quotation screen through the injected HttpApi. Each method tells the
 * attached view it is busy, subscribes to one request with subscribeX after runOnMainThread, and
 * reports the outcome back to the view. checkQuote drives the page states: onLoading, then
 * onPageEmpty or onPageSuccess, or onDataError. jixuInquiry, inquiryOrder and inquiryJudge wrap
 * their request in onPost and onPostEnd. base loads info with no busy state. Every view call goes
 * through mvpView?, so a result that arrives with no view attached is dropped.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.SeeQuotationCompleteFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SeeQuotationCompleteFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SeeQuotationCompleteFragmentMvpView>() {

    /**
     * status 询价状态
     * inquiryId 询价id
     * */
    fun checkQuote(inquiryId: Int, status: Int) {
        mvpView?.onLoading("")
        subscribeX(api.seeQuote(inquiryId = inquiryId, status = status).runOnMainThread(),
                Consumer {
                    // The empty check only chooses the page state. getCheckQuoteSuccess is still
                    // called with the result, so an empty list produces both onPageEmpty and
                    // getCheckQuoteSuccess.
                    if (it.isEmpty()) {
                        mvpView?.onPageEmpty()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                    mvpView?.getCheckQuoteSuccess(it)
                },
                Consumer<Throwable> {
                    mvpView?.onDataError()
                    HttpErrorHelper.ofMsg(it)
                })
    }


    /**
     * 重新询价
     * */
    fun jixuInquiry(inquiryId: Int) {
        mvpView?.onPost()
        subscribeX(api.jixuInquiry(inquiryId = inquiryId).runOnMainThread(), Consumer {
            // onPostEnd runs on both the success and the error path, so the busy state from onPost
            // is cleared whatever the outcome.
            mvpView?.onPostEnd()
            mvpView?.inquirySuccess()
        }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    /**
     * 下单
     * */
    fun inquiryOrder(inquiryId: Int, inquirySupplierId: Int) {
        mvpView?.onPost()
        subscribeX(api.inquiryOrder(inquiryId = inquiryId, inquirySupplierId = inquirySupplierId).runOnMainThread(), Consumer {
            mvpView?.onPostEnd()
            mvpView?.inquiryOrderSuccess()
        }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    /***
     * 报价
     * */
    fun inquiryJudge(purchaserId: Int, offerTotal: Double, inquiryId: Int, offerId: Int) {
        mvpView?.onPost()
        subscribeX(api.inquiryJudge(purchaserId = purchaserId, offerTotal = offerTotal, inquiryId = inquiryId,
                offerId = offerId).runOnMainThread(), Consumer {
            mvpView?.onPostEnd()
            // The response object is passed to the view unchanged. The presenter does not inspect
            // it.
            mvpView?.getQuotaSuccess(it)
        }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }


    fun base() {
        // There is no onPost or onLoading here. A failure only reaches HttpErrorHelper, so the
        // view gets no callback at all when base fails.
        subscribeX(api.base().runOnMainThread(), Consumer {
            mvpView?.onBaseInfo(it)
        }, Consumer<Throwable> {
            HttpErrorHelper.ofMsg(it)
        })
    }


}
