/*
 * Extends MvpView with eight callbacks. Seven of them deliver results: a CommodityDetail, a
 * MerchantBean, a DemanBean, a CatesList list tagged with a category id, an image URL tagged with
 * an index, a MerchantVo list and a QuotaResult. onFail carries no data.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.pojo.MerchantBean
import com.garvonix.zhuling.pojo.MerchantVo
import com.garvonix.zhuling.pojo.QuotaResult

interface ConsigneeDemandMvpView : MvpView {
    fun getProductDetailsSuccess(productList: CommodityDetail)
    fun onNextSubmit(it: MerchantBean)
    fun onSuccess(it: DemanBean)
    fun getCatesSuccess(categoryId: Int, cnt: List<CatesList>)
    fun onUploadImgSucceed(index: Int, url: String)
    fun onFail()
    fun initMerchants(it: List<MerchantVo>)
    fun initQuota(it: QuotaResult)

}
