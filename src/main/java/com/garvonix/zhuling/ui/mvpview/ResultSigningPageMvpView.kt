/*
 * Has one view callback, which receives a single ContractList.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ContractList

interface ResultSigningPageMvpView : MvpView {
    fun getContractsDetails(it: ContractList)
}
