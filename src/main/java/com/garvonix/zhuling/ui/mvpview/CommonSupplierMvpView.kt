/*
 * Extends MvpView with a CommonSupplierList list callback and a no-data deleteSuccess callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.CommonSupplierList

interface CommonSupplierMvpView : MvpView {
    fun getCommonSupplierListSuccess(commonSupplierList: List<CommonSupplierList>)
    fun deleteSuccess()
}
