/*
 * Declares view callbacks for a ShopApplyVo plus the no-argument onSuccess and onFail hooks.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ShopApplyVo

interface WantOpenShopMvpView : MvpView {
    fun onInfo(data: ShopApplyVo)

    fun onSuccess()

    fun onFail()
}
