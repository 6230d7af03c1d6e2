/*
 * Runs the login screen's network calls: password login, SMS code request, SMS login, role lookup
 * and agreement. Most calls first show progress with onPost and then close it with onPostEnd on
 * both success and failure. Replies are delivered through runOnMainThread. Both login failures go
 * through showTip, which treats HTTP error bodies, QuitException and other errors differently.
 * Because mvpView is nullable, callbacks are skipped once no view is attached.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.phoneModel
import cn.garberio.appcore.extention.phoneRelease
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.DataErrorVo
import cn.garberio.appcore.util.net.HttpErrorHelper
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil
import cn.garberio.core.exception.QuitException
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.LoginMvpView
import javax.inject.Inject
import retrofit2.HttpException

class LoginPresenter @Inject constructor(var api: HttpApi) : BasePresenter<LoginMvpView>() {

    fun login(phone: String, password: String) {
        mvpView?.onPost("")
        // The device model and an "Android <release>" string are sent with every login, and the
        // constant 1 is passed unchanged.
        subscribeX(
            api.login(phone, password, phoneModel, "Android ${phoneRelease}", 1).runOnMainThread(),
                {
                    // Progress is closed before loginSuccess so the view handles the result with
                    // no indicator left showing.
                    mvpView?.onPostEnd()
                    mvpView?.loginSuccess(it)
                },
                {
                    mvpView?.onPostEnd()
                    // Failures go to showTip, so a frozen account or a 401 gets its own handling.
                    showTip(it)
                }
        )
    }

    fun fetchSms(phone: String) {
        mvpView?.onPost("")
        subscribeX(
                api.fetchSms(phone, 0).runOnMainThread(),
                {
                    mvpView?.onPostEnd()
                },
                {
                    mvpView?.onPostEnd()
                    // SMS request errors go straight to HttpErrorHelper and skip the freeze and
                    // 401 handling in showTip.
                    HttpErrorHelper.ofMsg(it)
                }
        )
    }

    fun smsLogin(phone: String, code: String) {
        mvpView?.onPost("")
        subscribeX(
                api.smsLogin(phone, code, phoneModel, "Android ${phoneRelease}", 1).runOnMainThread(),
                {
                    mvpView?.onPostEnd()
                    mvpView?.loginSuccess(it)
                },
                {
                    mvpView?.onPostEnd()
                    showTip(it)
                }
        )
    }

    /**
     * There is no onPost/onPostEnd pair here, so the role lookup runs with no progress indicator.
     */
    fun gethRole(userId: Int, type: Int) {
        subscribeX(
                api.getRole(userId,type).runOnMainThread(),
                {
                    mvpView?.onRoleSuccess(it)
                },
                {
                    HttpErrorHelper.ofMsg(it)
                }
        )
    }

   fun agree(userId: Int){
       subscribeX(
               api.agree(userId).runOnMainThread(),
               {
               },
               {
                   HttpErrorHelper.ofMsg(it)
               }
       )
    }


    fun showTip(throwable: Throwable) {
        if (throwable is HttpException) {
            // If the error body cannot be read or parsed, a generic error message is shown.
            try {
                // A null errorBody makes !! throw, and the catch below turns that into the generic
                // message.
                val error = throwable.response().errorBody()!!.string()
                // Malformed JSON throws, and a JSON null is turned into an exception by !!, so
                // both fall back to the generic message.
                val vo = GenApp.moshi.adapter(DataErrorVo::class.java).fromJson(error)!!
                // For example, a body with code "USER_FREEZE" shows the freeze tip, and any other
                // code shows vo.message as a toast.
                if(vo.code =="USER_FREEZE"){
                    mvpView?.showFreezeTip()
                }else
                    ToastUtil.showShort(vo.message)
            } catch (unreadable: Exception) {
                HttpErrorHelper.ofMsg(throwable)
            }

        } else if (throwable is QuitException) {
            // A 401 posts MessageEvent("login") on GenApp.bus and shows a fixed re-login toast.
            // Other codes show the exception's message, which !! requires to be non-null.
            if (throwable.code == 401) {
                GenApp.bus.post(MessageEvent("login"))
                ToastUtil.showShort("请重新登录")
            } else
                ToastUtil.showShort(throwable.message!!)
        } else {
            HttpErrorHelper.ofMsg(throwable)
        }
    }


}
