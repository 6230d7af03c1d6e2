/*
 * Extends MvpView with one callback receiving a list of QuotaListVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.QuotaListVo

interface AllocatedValueUsedMvpView : MvpView {
    fun initList(it: List<QuotaListVo>)
}
