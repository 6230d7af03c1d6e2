/*
 * Has the same single searchSuccess callback as SearchMvpView, taking a FirstCommodity list.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.FirstCommodity

interface SearchResultsMvpView : MvpView {
    fun searchSuccess(searchList: List<FirstCommodity>)
}
