/*
 * Has one callback, which takes a MutableList of InquiryList, so the implementer may change the
 * list.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.InquiryList

interface InquiryQuoteFragmentMvpView : MvpView {
    fun inquiryListSuccess(inquiryList: MutableList<InquiryList>)
}
