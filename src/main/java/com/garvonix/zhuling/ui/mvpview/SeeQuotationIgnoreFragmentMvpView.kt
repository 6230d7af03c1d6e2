/*
 * Declares view callbacks for a SeeQuoteList list and a no-argument inquirySuccess hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.SeeQuoteList

interface SeeQuotationIgnoreFragmentMvpView : MvpView {
    fun getCheckQuoteSuccess(checkQuoteList: List<SeeQuoteList>)
    fun inquirySuccess()
}
