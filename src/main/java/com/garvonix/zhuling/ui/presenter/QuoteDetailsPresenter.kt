/*
 * Loads one quote by offerId and runs actions on it: submitting a price, accepting, rejecting with
 * a reason, or ignoring. Every method follows the same sequence: it calls onPost, makes one API
 * call on the main thread, and calls onPostEnd on either outcome before delivering the result.
 * Errors are passed only to HttpErrorHelper and never reach the view. offerQuote, acceptOfferOrder
 * and obsoleteOfferQuote all report through offerQuoteSuccess, so the view cannot tell them apart
 * by callback. ignoreOffer is the only action with its own callback.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.QuoteDetailsMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class QuoteDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<QuoteDetailsMvpView>() {

    fun quoteDetails(offerId: Int) {
        mvpView?.onPost()
        api.quoteDetails(offerId).runOnMainThread().subscribeX(Consumer {
            mvpView?.onPostEnd()
            mvpView?.getInquiryDetailsSuccess(it)
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    /**
     * freight and offerTotal are sent exactly as given; no total is computed or checked here.
     */
    fun offerQuote(offerId: Int, freight: Double, goodsSpec: String, offerTotal: Double) {
        mvpView?.onPost()
        api.offerQuote(offerId, freight, goodsSpec, offerTotal).runOnMainThread().subscribeX(Consumer {
            mvpView?.onPostEnd()
            mvpView?.offerQuoteSuccess()
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    //通过报价
    fun acceptOfferOrder(offerId: Int) {
        mvpView?.onPost()
        api.acceptOfferOrder(offerId).runOnMainThread().subscribeX(Consumer {
            mvpView?.onPostEnd()
            // Accepting reuses the submit-quote success callback.
            mvpView?.offerQuoteSuccess()
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun obsoleteOfferQuote(offerId: Int, failReason: String) {
        mvpView?.onPost()
        // failReason is passed through with no check for an empty string.
        api.obsoleteOfferQuote(offerId, failReason).runOnMainThread().subscribeX(Consumer {
            mvpView?.onPostEnd()
            mvpView?.offerQuoteSuccess()
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun ignoreOffer(offerId: Int) {
        mvpView?.onPost()
        api.ignoreOffer(offerId).runOnMainThread().subscribeX(Consumer {
            mvpView?.onPostEnd()
            // Ignoring has a distinct callback, unlike the other three actions.
            mvpView?.offerIgnoreSuccess()
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }
}
