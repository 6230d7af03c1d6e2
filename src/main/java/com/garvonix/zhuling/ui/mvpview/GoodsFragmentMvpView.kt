/*
 * Extends MvpView with one callback that receives a GoodsNumVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.GoodsNumVo

interface GoodsFragmentMvpView : MvpView {
    fun onGoodsNum(data: GoodsNumVo)
}
