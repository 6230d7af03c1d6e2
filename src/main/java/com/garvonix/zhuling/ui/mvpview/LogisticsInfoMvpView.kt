/*
 * Has one view callback, which receives a list of ShipVo.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ShipVo

interface LogisticsInfoMvpView: MvpView {
    fun getShipVo(it: List<ShipVo>)
}
