/*
 * Declares view callbacks for an InterestAccount, a list of InterestAccountDetails, a BaseInfoVo,
 * an uploaded file's URL string and a no-argument onIntoSuccess hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.InterestAccount
import com.garvonix.zhuling.pojo.InterestAccountDetails

interface InterestAccountMvpView : MvpView {
    /**
     * Neither callback is ever passed null.
     */
    fun getInterestAccountSuccess(interestAccount: InterestAccount)
    /**
     * Takes a list of detail records, where the callback above takes one InterestAccount.
     */
    fun getMarginAccountSuccess(interestAccount: List<InterestAccountDetails>)
    fun onBaseInfo(base: BaseInfoVo)
    fun onUploadSucceed(url: String)
    fun onIntoSuccess()
}
