package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.SupplierIncom

interface SupplierPaymentListMvpView : MvpView {
    /**
     * Income entries arrive as a read-only SupplierIncom list.
     */
    fun getSuppilerIncomeSuccess(supplierIncomList: List<SupplierIncom>)
}
