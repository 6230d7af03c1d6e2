/*
 * Lists the callbacks a view must implement: an InquiryList list, a single InquiryDetails, and a
 * no-argument onRefresh hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.pojo.InquiryList

interface InquiryAllFragmentMvpView : MvpView {
    fun inquiryListSuccess(inquiryList: List<InquiryList>)
    fun againInquiry(it: InquiryDetails)
    fun onRefresh()
}
