/*
 * Fetches the quotation list for one inquiry and status through HttpApi and can start a new
 * inquiry. checkQuote moves the view from onLoading to an empty, success or error page state. It
 * hands a successful list to getCheckQuoteSuccess. jixuInquiry shows onPost and clears it with
 * onPostEnd before reporting inquirySuccess or passing the error on.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.SeeQuotationWaitFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SeeQuotationWaitFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SeeQuotationWaitFragmentMvpView>() {

    /**
     * status 询价状态
     * inquiryId 询价id
     * */
    fun checkQuote(inquiryId: Int, status: Int) {
        mvpView?.onLoading("")
        subscribeX(api.seeQuote(inquiryId = inquiryId, status = status).runOnMainThread(),
                Consumer {
                    // For example, a result for which isEmpty() is true gives onPageEmpty followed
                    // by getCheckQuoteSuccess with that same empty result.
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
            mvpView?.onPostEnd()
            mvpView?.inquirySuccess()
        }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }


}
