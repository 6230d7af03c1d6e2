/*
 * Runs two account cancellation requests for a user id against HttpApi: a pre-check and the actual
 * log-off. Both follow the same order: the view enters its posting state, and either outcome ends
 * it with onPostEnd before reporting. Both report success through the same onSuccess, so the
 * callback alone does not show which request finished.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper2
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.CancellationMvpView
import javax.inject.Inject

class CancellationPresenter @Inject constructor(var api: HttpApi) : BasePresenter<CancellationMvpView>() {

    /**
     *  注销前校验
     */
    fun validLogOff(userId: Int) {
        mvpView?.onPost()
        val subscribe = api.validLogOff(userId)
            .runOnMainThread()
            .subscribeX ({
                mvpView?.onPostEnd()
                mvpView?.onSuccess()
            },{
                mvpView?.onPostEnd()
                // The lambda receives e from HttpErrorHelper2 and forwards it to the view's
                // onError.
                HttpErrorHelper2.ofMsg(it){ e->
                    mvpView?.onError(e)
                }
            })
    }

    /**
     *  注销
     */
    fun logOff(userId: Int) {
        mvpView?.onPost()
        val subscribe = api.logOff(userId)
            .runOnMainThread()
            .subscribeX ({
                mvpView?.onPostEnd()
                mvpView?.onSuccess()
            },{
                mvpView?.onPostEnd()
                HttpErrorHelper2.ofMsg(it){ e->
                    mvpView?.onError(e)
                }
            })
    }

}
