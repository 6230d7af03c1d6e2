/*
 * Extends MvpView with one callback that receives a SignOrderVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.SignOrderVo

interface ExportOrdersMvpView : MvpView {
    fun onSuccess(it: SignOrderVo)
}
