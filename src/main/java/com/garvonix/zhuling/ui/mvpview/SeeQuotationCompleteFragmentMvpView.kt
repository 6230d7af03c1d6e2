/*
 * Declares view callbacks for a SeeQuoteList list, an OrderDetermineVo, a BaseInfoVo and two
 * no-argument hooks; getCheckQuoteSuccess and inquirySuccess match the Ignore and Wait views.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.OrderDetermineVo
import com.garvonix.zhuling.pojo.SeeQuoteList

interface SeeQuotationCompleteFragmentMvpView : MvpView {
    fun getCheckQuoteSuccess(checkQuoteList: List<SeeQuoteList>)
    fun getQuotaSuccess(it: OrderDetermineVo)
    fun onBaseInfo(base: BaseInfoVo)
    fun inquirySuccess()
    fun inquiryOrderSuccess()
}
