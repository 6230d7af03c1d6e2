/*
 * Extends MvpView with two list callbacks, one delivering BannerList items and one delivering
 * FirstCommodity items.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.FirstCommodity

interface AllFragmentMvpView : MvpView {
    fun getBannerSuccess(imageList: List<BannerList>)
    fun getCommodityListSuccess(it: List<FirstCommodity>)
}
