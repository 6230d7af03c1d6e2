/*
 * Extends MvpView with a HelpItemVo list callback and a single-HelpItemVo callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.HelpItemVo

interface HelpCenterMvpView : MvpView {
    fun initInfo(it: List<HelpItemVo>)
    fun initDetails(it: HelpItemVo)
}
