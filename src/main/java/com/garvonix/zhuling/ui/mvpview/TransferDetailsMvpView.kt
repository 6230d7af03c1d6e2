/*
 * Declares view callbacks for a RateDetailVo and a BaseInfoVo; onBaseInfo matches
 * InterestAccountMvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.RateDetailVo

interface TransferDetailsMvpView : MvpView {
    fun getTransferDetails(it: RateDetailVo)
    fun onBaseInfo(base: BaseInfoVo)
}
