/*
 * Declares view callbacks for an IdentiUrlVo, a UserVo, a plain String and a no-argument onSuccess
 * hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.IdentiUrlVo
import com.garvonix.zhuling.pojo.UserVo

interface RealNameAuthMvpView : MvpView {

    fun getUrl(it: IdentiUrlVo)
    fun getUserInfo(it: UserVo)
    fun onSuccess()
    fun getIdentiFlow(it: String)
}
