/*
 * Declares view callbacks for a ShopInfoVo, a ForwardNews list, a GetRole and a GoodsNumVo;
 * getMessageSuccess and getRoleSuccess share their signatures with MessageCenterMvpView and
 * MainMvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.GoodsNumVo
import com.garvonix.zhuling.pojo.ShopInfoVo

interface SupplierHomeFragmentMvpView : MvpView {
    fun initShopInfo(data: ShopInfoVo)
    fun getMessageSuccess(forwardNewList: List<ForwardNews>)
    fun getRoleSuccess(roleList: GetRole)
    fun onGoodsNum(data: GoodsNumVo)
}
