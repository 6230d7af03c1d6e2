/*
 * Declares view callbacks for a MutableList of UnitVo plus two no-argument hooks.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.UnitVo

interface NewUnitMvpView : MvpView {
    fun initList(list: MutableList<UnitVo>)
    fun onRefresh()
    fun onSuccess()
}
