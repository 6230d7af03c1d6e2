/*
 * Declares view callbacks taking an Int status or a MutableList of ContractList.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ContractList

interface PdfContractMvpView : MvpView {
    fun onSuccess(status: Int)
    fun getContract(list: MutableList<ContractList>)
}
