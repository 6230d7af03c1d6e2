/*
 * Extends MvpView with one callback receiving a list of FirstCommodity results.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.FirstCommodity

interface BambooFragmentMvpView : MvpView {
    fun getBambooListSuccess(searchResult: List<FirstCommodity>)
}
