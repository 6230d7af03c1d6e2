/*
 * Declares view callbacks for UserVo, AuthVo, BusinessAuthResult, QuotaResult, ShopInfoVo,
 * QuotaBean and GetRole data; several signatures repeat those in MainMvpView.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.AuthVo
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.ShopInfoVo
import com.garvonix.zhuling.pojo.UserVo

interface MineFragmentMvpView : MvpView {
    fun getUserInfo(it: UserVo)
    fun getGthAuth(auth: AuthVo)
    fun getResult(it: BusinessAuthResult)
    /**
     * Takes the same type as getResult, so the two differ only in which one is called.
     */
    fun getResult2(it: BusinessAuthResult)
    fun initQuota(it: QuotaResult)
    fun initSupplier(data: ShopInfoVo)
    /**
     * The QuotaBean is nullable, so implementers must handle a call that brings only an auditState
     * Int.
     */
    fun initInfo(auditState: Int, it: QuotaBean?)

    fun getRoleSuccess(roleList: GetRole)
}
