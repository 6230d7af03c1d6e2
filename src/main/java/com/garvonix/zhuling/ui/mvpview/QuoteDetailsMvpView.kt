/*
 * Callbacks receive an InquiryListDetails, and offerQuoteSuccess and offerIgnoreSuccess take no
 * arguments.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.InquiryListDetails

interface QuoteDetailsMvpView : MvpView {
    fun getInquiryDetailsSuccess(inquiryListDetails: InquiryListDetails)
    fun offerQuoteSuccess()
    fun offerIgnoreSuccess()
}
