/*
 * Declares view callbacks for results of type BusinessAuthResult, VersionVo, UserVo, QuotaResult
 * and GetRole.
 */
package com.garvonix.zhuling.ui.mvpview

import android.content.pm.PackageManager
import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.pojo.VersionVo

interface MainMvpView : MvpView {
    fun getResult(it: BusinessAuthResult)
    /**
     * Takes the same BusinessAuthResult type as getResult, so the two differ only in which one is
     * called.
     */
    fun getResult2(it: BusinessAuthResult)
    /**
     * Implementations may throw PackageManager.NameNotFoundException, and Java callers must then
     * handle it.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    fun getVersion(it: VersionVo)

    fun getUserInfo(it: UserVo)
    fun initQuota(it: QuotaResult)

    fun getRoleSuccess(roleList: GetRole)
    /**
     * Takes an Int type along with the GetRole; getRoleSuccess takes only the GetRole.
     */
    fun switchRoleSuccess(roleList: GetRole, type: Int)
}
