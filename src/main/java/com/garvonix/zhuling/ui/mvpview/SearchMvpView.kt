/*
 * Has one view callback, which receives a FirstCommodity list.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.FirstCommodity

interface SearchMvpView : MvpView {
    fun searchSuccess(searchList: List<FirstCommodity>)
}
