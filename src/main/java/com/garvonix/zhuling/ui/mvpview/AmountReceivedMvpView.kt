/*
 * Extends MvpView with one callback that receives a list of SupplierIncom.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.SupplierIncom

interface AmountReceivedMvpView : MvpView {
    fun getSuppilerIncomeSuccess(supplierIncomList: List<SupplierIncom>)
}
