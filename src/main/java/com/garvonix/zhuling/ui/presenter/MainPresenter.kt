/*
 * Each public method sends one HttpApi request, switches its result to the main thread with
 * runOnMainThread, and subscribes with subscribeX. Success results go to the attached mvpView
 * through safe calls, so a detached view simply gets nothing. Failures are passed to
 * HttpErrorHelper.ofMsg. Methods that call onPost also call onPostEnd on both the success and the
 * failure path, so every started indicator is closed. Several requests read the shared
 * GenApp.sUid, and switchRole writes GenApp.type.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.MainMvpView
import timber.log.Timber
import javax.inject.Inject

class MainPresenter @Inject constructor(
        var api: HttpApi
) : BasePresenter<MainMvpView>() {

    /**
     * Unlike the other methods, the success value is only logged with Timber, and mvpView is
     * passed to subscribeX in place of an error lambda.
     */
    fun test() {
        api.fetchMsg()
                .runOnMainThread()
                .subscribeX({
                    Timber.d(it.toString())
                }, mvpView)
    }

    fun bindUser(userId: Int, deviceId: String, platform: Int) {
        // The success lambda is empty and the view is never told the outcome, so only a failure
        // leads to anything, through HttpErrorHelper.ofMsg.
        api.bindUser(userId, deviceId, platform)
                .runOnMainThread()
                .subscribeX({
                }, {
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //同意协议
    fun agree(userId: Int) {
        api.agree(userId)
                .runOnMainThread()
                .subscribeX({

                }, {
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun agreeUpdate(userId: Int) {
        // Same shape as agree: an empty success lambda and error reporting only.
        api.agreeUpdate(userId)
                .runOnMainThread()
                .subscribeX({
                }, {
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //查询当前账号下的账户角色
    fun getRole(userId: Int, type: Int) {
        // onPost runs before the request is built, and onPostEnd comes first in both lambdas
        // below, so the indicator closes before the result is handed on.
        mvpView?.onPost()
        api.getRole(userId, type)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.getRoleSuccess(it)
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //切换角色
    fun switchRole(userId: Int, type: Int) {
        // GenApp.type is set before the request and put back to the previous type if the call fails.
        val previousType = GenApp.type
        GenApp.type = type
        // Sends the same getRole request as getRole but shows no indicator, and it passes the
        // requested type on to switchRoleSuccess along with the response.
        api.getRole(userId, type)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.switchRoleSuccess(it, type)
                }, {
                    // The old type is restored only if no later switch has changed it. For
                    // example, switching to 2 and then to 3 leaves GenApp.type at 3, even if the
                    // request for 2 fails afterwards.
                    if (GenApp.type == type) GenApp.type = previousType
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //获取用户的基本信息
    fun getInformation(userId: Int) {
        mvpView?.onPost()
        api.getInformation(userId)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.getUserInfo(it)
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //检查APP版本
    fun version() {
        // No onPost/onPostEnd pair here, so the version check runs without a loading indicator.
        api.version(0)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.getVersion(it)
                }, {
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //查询当前信息审核
    fun getBusinessAuth() {
        mvpView?.onPost()
        // These two methods send the same request for GenApp.sUid and differ only in whether
        // getResult or getResult2 receives the answer.
        api.getBusinessAuth(GenApp.sUid)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.getResult(it)
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //查询当前信息审核
    fun getBusinessAuth2() {
        mvpView?.onPost()
        api.getBusinessAuth(GenApp.sUid)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.getResult2(it)
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    //初始化绑定额度
    fun quotaApplication() {
        mvpView?.onPost()
        // Like getBusinessAuth, it takes the user from GenApp.sUid rather than from a parameter,
        // so sUid must already be set.
        api.quotaApplication(GenApp.sUid)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.initQuota(it)
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }


    //地区
    fun putPosition(province: String, city: String, area: String) {
        // Both lambdas are empty, so success and failure are equally silent to the user and the
        // view.
        api.putPosition(GenApp.sUid, province, city, area)
                .runOnMainThread()
                .subscribeX({
                }, {
                })
    }
}
