/*
 * Extends MvpView with a no-data callback and one receiving a SeekVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.SeekVo

interface BuyDetailsMvpView : MvpView {
    fun closeSuccess()
    fun getSeekDetails(it: SeekVo)
}
