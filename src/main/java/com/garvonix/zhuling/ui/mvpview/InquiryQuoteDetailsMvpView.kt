/*
 * Declares view callbacks taking an InquiryListDetails or an InquiryDetails, plus onRefresh;
 * againInquiry has the same signature as in InquiryAllFragmentMvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.pojo.InquiryListDetails

interface InquiryQuoteDetailsMvpView : MvpView {
    fun getInquiryDetailsSuccess(inquiryListDetails: InquiryListDetails)
    fun againInquiry(it: InquiryDetails)
    fun onRefresh()
}
