/*
 * Extends MvpView with one callback that receives a BillRateVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.bill.BillRateVo

interface AmountBillMvpView : MvpView {
    fun getBillSuccess(it: BillRateVo)
}
