/*
 * Loads the data shown on the mine screen through the injected HttpApi and forwards each result to
 * MineFragmentMvpView on the main thread via subscribeX. Methods that show onPost close it with
 * onPostEnd before both success and error handling. The others run without any indicator, and most
 * failures are passed to HttpErrorHelper.ofMsg.
 */
package com.garvonix.zhuling.ui.presenter

import android.util.Log
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.MineFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class MineFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<MineFragmentMvpView>(){

    /**
     * 获取角色信息，判定是否挂靠
     */
    fun getRole(userId: Int, type: Int) {
        // onPost here is closed by onPostEnd in both Consumers before the role or the error is
        // handled.
        mvpView?.onPost()
        Log.d("getRoleSuccess---", "2--------")
        subscribeX(
            api.getRole(userId, type).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.getRoleSuccess(it)
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    /**
     * 我的界面获取用户详情
     */
    fun getInformation(userId :Int){
        // This is a silent load: no indicator is shown, and only success reaches the view.
        subscribeX(api.getInformation(userId).runOnMainThread(),
            Consumer { mvpView?.getUserInfo(it) },
            Consumer {
                HttpErrorHelper.ofMsg(it)
            }
            )
    }

    /**
     * 工头认证的状态
     */
    fun gthAuth(userId :Int){
        subscribeX(api.gthAuth(userId).runOnMainThread(),
            Consumer { mvpView?.getGthAuth(it) },
            Consumer {
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    /**
     * 提供商家信息给我的页面
     */
    fun getSupplier(supId: Int) {
        // Uses page states instead of onPost: onPageSuccess on success, and onDataError with an
        // empty message on failure.
        mvpView?.onLoading()
        subscribeX(
            api.getSupplier(supId).runOnMainThread(),
            Consumer {
                mvpView?.onPageSuccess()
                mvpView?.initSupplier(it)
            },
            Consumer {
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    /**
     * 获取认证结果
     */
    fun getBusinessAuth(){
        mvpView?.onPost()
        subscribeX(
            api.getBusinessAuth(GenApp.sUid).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.getResult(it)
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }
    /**
     * Makes the same request as getBusinessAuth but without the onPost indicator, and sends the
     * result to getResult2, so the view can treat the two calls separately.
     */
    fun getBusinessAuth2(){
        subscribeX(
            api.getBusinessAuth(GenApp.sUid).runOnMainThread(),
            Consumer {
                mvpView?.getResult2(it)
            },
            Consumer {
                HttpErrorHelper.ofMsg(it)
            }
        )
    }
    /**
     * 查看额度申请页面
     */
    fun quotaApplication(){
        // Unlike the MessageCenterPresenter version, no onPost indicator brackets this request.
        subscribeX(
            api.quotaApplication(GenApp.sUid).runOnMainThread(),
            Consumer {
                mvpView?.initQuota(it) },
            Consumer {
                HttpErrorHelper.ofMsg(it)}
        )
    }

    /**
     * 查询额度
     */
    fun getQuota(auditState: Int){
        // auditState is not sent to the API; it is passed through to initInfo. On failure initInfo
        // still runs with null data, so for auditState 2 a failed request yields initInfo(2,
        // null).
        mvpView?.onPost()

        subscribeX(
            api.getQuota(GenApp.sUid).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.initInfo(auditState,it)
            },
            Consumer { mvpView?.onPostEnd()

                mvpView?.initInfo(auditState,null)
                HttpErrorHelper.ofMsg(it) }
        )
    }
}
