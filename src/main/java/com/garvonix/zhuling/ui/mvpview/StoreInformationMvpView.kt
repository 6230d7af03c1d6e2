/*
 * Declares view callbacks for a ShopInfoVo and a no-argument runSuccess hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ShopInfoVo

interface StoreInformationMvpView : MvpView {
    fun runSuccess()
    fun initInfo(data: ShopInfoVo)
}
