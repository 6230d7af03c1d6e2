package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.InterestAccount
import com.garvonix.zhuling.pojo.InterestAccountDetails

interface InterestAccountMvpView : MvpView {
    /**
     * interestAccount is nullable, so implementations must cope with a null account; the list
     * callback below never passes null.
     */
    fun getInterestAccountSuccess(interestAccount: InterestAccount?)
    fun getMarginAccountSuccess(interestAccount: MutableList<InterestAccountDetails>)
    fun onBaseInfo(base: BaseInfoVo)
    fun onUploadSucceed(url: String)
    fun onIntoSuccess()
}
