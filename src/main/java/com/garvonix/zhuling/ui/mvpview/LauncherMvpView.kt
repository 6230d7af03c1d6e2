package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.BannerList

/**
 * The mvp view of launcher
 */
interface LauncherMvpView : MvpView {
    /**
     * Banner results arrive as a mutable list the view is able to change.
     */
    fun getBannerSuccess(imageList: List<BannerList>)
}
