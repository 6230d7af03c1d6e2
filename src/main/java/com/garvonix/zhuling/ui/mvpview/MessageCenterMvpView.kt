/*
 * Declares view callbacks for a ForwardNews list, a single ContractList, a BusinessAuthResult and
 * a QuotaResult, plus onRefresh.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.QuotaResult

interface MessageCenterMvpView : MvpView {
    fun getMessageSuccess(forwardNewList: List<ForwardNews>)
    fun getContractsDetails(it: ContractList)
    /**
     * getResult and initQuota have the same signatures as in MainMvpView.
     */
    fun getResult(it: BusinessAuthResult)
    fun initQuota(it: QuotaResult)
    fun onRefresh()
}
