/*
 * Loads help content and records the user's agreement through HttpApi, passing results to
 * CoupleMustReadMvpView after runOnMainThread.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.CoupleMustReadMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class CoupleMustReadPresenter
@Inject constructor(var api: HttpApi) : BasePresenter<CoupleMustReadMvpView>(){

    fun getHelpNovice(showType: Int){
        mvpView?.onPost()
        // The first argument is null, so only showType selects the content.
        subscribeX(api.getHelpNovice(null,showType).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.getNovice(it)
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun agree(userId: Int){
        // This call has no onPost/onPostEnd pair, and a successful response is ignored; only
        // errors are reported, through HttpErrorHelper.ofMsg.
        subscribeX(api.agree(userId).runOnMainThread(),
            Consumer {

            },
            Consumer {
                HttpErrorHelper.ofMsg(it)
            })
    }
}
