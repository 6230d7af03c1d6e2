/*
 * Loads the quotation list of an inquiry through HttpApi and lets the view ask for a new inquiry.
 * checkQuote sets onLoading, then picks onPageEmpty or onPageSuccess before passing the list to
 * getCheckQuoteSuccess. jixuInquiry brackets its request with onPost and onPostEnd and reports
 * inquirySuccess. On failure both methods update the view first and then pass the error to
 * HttpErrorHelper.ofMsg.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.SeeQuotationIgnoreFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SeeQuotationIgnoreFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SeeQuotationIgnoreFragmentMvpView>() {

    /**
     * status 询价状态
     * inquiryId 询价id
     * */
    fun checkQuote(inquiryId: Int, status: Int) {
        mvpView?.onLoading("")
        subscribeX(api.seeQuote(inquiryId = inquiryId, status = status).runOnMainThread(),
                Consumer {
                    if (it.isEmpty()) {
                        mvpView?.onPageEmpty()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                    mvpView?.getCheckQuoteSuccess(it)
                },
                Consumer<Throwable> {
                    // On error the page state becomes onDataError and getCheckQuoteSuccess is not
                    // called.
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
            mvpView?.onPostEnd()
            mvpView?.inquirySuccess()
        }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }


}
