/*
 * Declares view callbacks for a UserVo, an AuthVo and a no-argument onSuccess hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.AuthVo
import com.garvonix.zhuling.pojo.UserVo

interface PersonalInformationMvpView : MvpView {
    fun getUserInfo(it: UserVo)
    fun getGthAuth(auth: AuthVo)
    fun onSuccess()
}
