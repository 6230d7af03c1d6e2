/*
 * Extends MvpView with seven callbacks, which deliver banners, categories, ForwardNews, a UserVo,
 * an audit state with quota, a BusinessAuthResult and a QuotaResult.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.UserVo

interface HomeFragmentMvpView : MvpView {
    fun getBannerSuccess(imageList: List<BannerList>)
    fun getCatesSuccess(cnt: List<CatesList>)
    fun getMessageSuccess(forwardNewList: List<ForwardNews>)
    fun getUserInfo(it: UserVo)
    /**
     * The QuotaBean is nullable, so implementations must handle a call that carries only the
     * auditState.
     */
    fun initInfo(auditState: Int, it: QuotaBean?)
    fun getResult(it: BusinessAuthResult)
    fun initQuota(it: QuotaResult)
}
