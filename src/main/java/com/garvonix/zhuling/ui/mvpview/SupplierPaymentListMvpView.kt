package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.SupplierIncom

interface SupplierPaymentListMvpView : MvpView {
    /**
     * Income entries arrive as a mutable SupplierIncom list the view can change.
     */
    fun getSuppilerIncomeSuccess(supplierIncomList: MutableList<SupplierIncom>)
}
