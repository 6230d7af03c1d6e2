/*
 * Extends MvpView with a MerchantBean callback and a no-data success callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.MerchantBean

interface AddSupplierMvpView : MvpView {
    fun onNextSubmit(it: MerchantBean)
    fun addSupplierSuccess()
}
