/*
 * Declares two no-argument hooks, one callback for a UserVo and one for an uploaded URL string.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.UserVo

interface QualificationAuthMvpView : MvpView {
    fun initSucceed()
    fun initFailure()
    fun getUserInfo(it: UserVo)

    fun onUploadImgSucceed(url: String)
}
