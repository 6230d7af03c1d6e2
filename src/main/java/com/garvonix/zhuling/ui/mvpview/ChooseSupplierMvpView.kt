/*
 * Extends MvpView with one callback that receives a list of CommonSupplierList entries.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.CommonSupplierList

interface ChooseSupplierMvpView : MvpView {
    fun getCommonSupplierListSuccess(commonSupplierList: List<CommonSupplierList>)
}
