/*
 * Extends MvpView with a no-data success callback and a MoneyVo callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.MoneyVo

interface AccountRollOutMvpView : MvpView {
    fun onSuccess()
    fun getMarginOutMoney(it: MoneyVo)
}
