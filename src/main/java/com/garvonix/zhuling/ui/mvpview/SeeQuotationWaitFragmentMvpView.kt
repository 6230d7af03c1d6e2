/*
 * Has the same two callbacks as SeeQuotationIgnoreFragmentMvpView: a SeeQuoteList list and
 * inquirySuccess.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.SeeQuoteList

interface SeeQuotationWaitFragmentMvpView : MvpView {
    fun getCheckQuoteSuccess(checkQuoteList: List<SeeQuoteList>)
    fun inquirySuccess()
}
