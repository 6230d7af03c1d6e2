/*
 * Extends MvpView with a UserVo callback and a no-data callback.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.UserVo

interface CargoMiningMvpView : MvpView {
    fun getUserInfo(it: UserVo)
    fun initSuccess()
}
