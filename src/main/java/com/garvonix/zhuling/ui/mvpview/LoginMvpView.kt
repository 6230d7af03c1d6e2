/*
 * Callbacks take a UserVo or a GetRole; showFreezeTip takes no arguments.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.UserVo

/**
 * The mvp view of login
 */
interface LoginMvpView : MvpView {
    fun loginSuccess(cnt: UserVo)
    fun onRoleSuccess(roleList: GetRole)
    fun showFreezeTip()


}
