/*
 * Checks and adds a clue for a banner on behalf of the user whose id is held in GenApp.sUid.
 * isClueExist runs without any busy state and passes its answer to existClue. addClue wraps its
 * request in onPost/onPostEnd and calls initClue on success.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ShowAdMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject
import okhttp3.ResponseBody

class ShowAdPresenter @Inject constructor(var api : HttpApi) : BasePresenter<ShowAdMvpView>() {
    fun isClueExist(bannerId : Int){
        val uid = GenApp.sUid
        // A uid of 0 ends the call before any request is made, so existClue is not called and no
        // error is reported.
        if (uid == 0){
            return
        }
       api.isClueExist(bannerId, GenApp.sUid)
           .runOnMainThread()
           .subscribeX(Consumer {
               mvpView?.existClue(it)
           },
               Consumer {
                   HttpErrorHelper.ofMsg(it)
               })
    }

    fun addClue(bannerId : Int){
        mvpView?.onPost()
        // GenApp.sUid is sent as it stands here, with no zero check like the one in isClueExist.
        api.addClue(bannerId,GenApp.sUid)
            .runOnMainThread()
            .subscribeX(Consumer<ResponseBody> {
                mvpView?.initClue()
                // initClue runs before onPostEnd on success, while the error path only closes the
                // busy state.
                mvpView?.onPostEnd()
            },
                Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
