/*
 * Declares view callbacks for an AuthVo, an uploaded URL string and a no-argument getSucceed hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.AuthVo

interface SohoNameAuthMvpView : MvpView {
    fun getSucceed()
    fun getGthAuth(auth: AuthVo)
    fun onUploadSucceed(url: String)
}
