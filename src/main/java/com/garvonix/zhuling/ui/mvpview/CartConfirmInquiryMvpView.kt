/*
 * Extends MvpView with three callbacks, which receive an InquiryDetails, a list of AddressList
 * entries and an annex String.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.pojo.InquiryDetails

interface CartConfirmInquiryMvpView : MvpView {
    /**
     * 生成询价单
     */
    fun confirmInquirySuccess(inquiryProductList: InquiryDetails)

    fun getAddressListSuccess(addressList: List<AddressList>)

    fun getAnnex(annex: String)
}
