/*
 * Declares the callbacks a view receives when a contract list loads and when a refresh is
 * requested.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ContractList

interface WriteAllFragmentMvpView : MvpView {

    fun getContractsSuccess(contractList: List<ContractList>)

    fun onRefresh()

}
