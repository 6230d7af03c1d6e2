/*
 * Backs the home screen by sending one HttpApi request per public method and passing each result
 * to the matching HomeFragmentMvpView callback, while failures go to HttpErrorHelper.ofMsg.
 * User-specific requests read GenApp.sUid, and the banner request reads GenApp.type.
 * getInformation, quotaApplication and getQuota wrap their request in onPost/onPostEnd, calling
 * onPostEnd on both the success and error paths. The presenter holds no state beyond the injected
 * api, so the methods need no call order. Every view call uses a safe call, so callbacks are
 * skipped while mvpView is null.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.HomeFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class HomeFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<HomeFragmentMvpView>() {
    fun getCates() {
        api.getCates()
            .runOnMainThread()
            .subscribeX(Consumer { retParam: List<CatesList> ->
                mvpView?.getCatesSuccess(retParam)
            }, Consumer { throwable: Throwable ->
                HttpErrorHelper.ofMsg(throwable)
            })
    }

    fun getMessage(userId: Int, type: Int) {
        api.getMessage(userId, type)
            .runOnMainThread()
            .subscribeX(Consumer { retParam: List<ForwardNews> ->
                mvpView?.getMessageSuccess(retParam)
            }, Consumer { throwable: Throwable ->
                HttpErrorHelper.ofMsg(throwable)
            })
    }

    fun getInformation() {

        // A uid of 0 returns before onPost, so no request is made and the view receives no
        // callback at all.
        if (GenApp.sUid == 0){
            return
        }
        mvpView?.onPost()
        api.getInformation(GenApp.sUid)
            .runOnMainThread()
            .subscribeX({ retParam: UserVo ->
                mvpView?.onPostEnd()
                // onPostEnd runs before the data callback, so the indicator is closed before the
                // view renders the user info.
                mvpView?.getUserInfo(retParam)
            }, Consumer { throwable: Throwable ->
                mvpView?.onPostEnd()
                // The error path closes the indicator but gives no getUserInfo callback.
                HttpErrorHelper.ofMsg(throwable)
            })
    }

    fun getBanner() {
        // Banners are chosen by GenApp.type, not by the user id.
        api.getBanner(GenApp.type)
            .runOnMainThread()
            .subscribeX(Consumer { retParam: List<BannerList> ->

                mvpView?.getBannerSuccess(retParam)
            }, Consumer { throwable: Throwable ->
                HttpErrorHelper.ofMsg(throwable)
            })
    }

    fun quotaApplication() {
        mvpView?.onPost()
        api.quotaApplication(GenApp.sUid)
            .runOnMainThread()
            .subscribeX({ retParam: QuotaResult ->
                mvpView?.onPostEnd()
                mvpView?.initQuota(retParam)
            }, Consumer { throwable: Throwable ->
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(throwable)
            })
    }

    //获取是否实名
    fun getBusinessAuth() {

        // Unlike the quota calls, this request shows no progress indicator.
        api.getBusinessAuth(GenApp.sUid)
            .runOnMainThread()
            .subscribeX(Consumer { retParam: BusinessAuthResult ->
                mvpView?.getResult(retParam)
            }, Consumer { throwable: Throwable ->
                HttpErrorHelper.ofMsg(throwable)
            })
    }
    // 获取额度信息
    fun getQuota(auditState: Int) {
        mvpView?.onPost()
        api.getQuota(GenApp.sUid)
            .runOnMainThread()
            .subscribeX({ retParam: QuotaBean? ->
                mvpView?.onPostEnd()
                // auditState is never sent to the server; it is handed back unchanged with the
                // quota so the view gets both together.
                mvpView?.initInfo(auditState, retParam)
            }, Consumer { throwable: Throwable ->
                mvpView?.onPostEnd()
                // On failure the view still gets initInfo with a null quota, so it can render the
                // auditState-dependent layout without quota data.
                mvpView?.initInfo(auditState, null)
                HttpErrorHelper.ofMsg(throwable)
            })
    }
}
