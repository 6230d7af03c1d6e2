/*
 * Has one view callback, which receives a ShopInfoVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ShopInfoVo

interface ShopDetailsMvpView : MvpView {
    fun initInfo(data: ShopInfoVo)
}
