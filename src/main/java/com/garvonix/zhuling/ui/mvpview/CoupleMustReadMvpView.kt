/*
 * Extends MvpView with one callback receiving a list of NoviceVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.NoviceVo

interface CoupleMustReadMvpView : MvpView {
    fun getNovice(it: List<NoviceVo>)
}
