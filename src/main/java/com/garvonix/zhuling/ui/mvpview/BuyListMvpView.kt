/*
 * Extends MvpView with an Int-id callback and one receiving a SeekVo list.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.SeekVo

interface BuyListMvpView : MvpView {
    fun closeSuccess(id: Int)
    fun initInfo(it: List<SeekVo>)
}
