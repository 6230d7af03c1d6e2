/*
 * Sends a logout request for a user id through HttpApi and shows the post state while it runs.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.SettingMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SettingPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SettingMvpView>() {

    fun logout(userId: Int) {
        mvpView?.onPost()
        subscribeX(api.logout(userId).runOnMainThread(),
                Consumer {
                    // Success only clears the post state. The response is not read, and no other
                    // view callback is made, so the view gets the same onPostEnd on success and on
                    // failure.
                    mvpView?.onPostEnd()
                },
                Consumer<Throwable> {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
