/*
 * Declares view callbacks for indexed image URLs, a CommodityDetail, a no-argument onSuccess hook
 * and a CatesList list.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.CommodityDetail

interface NewGoodsMvpView : MvpView {
    /**
     * Each URL arrives with an Int index.
     */
    fun onUploadImgSucceed(index:Int, url: String)
    fun getProductDetailsSuccess(productList: CommodityDetail)
    fun onSuccess()
    /**
     * The list arrives together with a categoryId Int.
     */
    fun getCatesSuccess(categoryId: Int, cnt: MutableList<CatesList>)
}
