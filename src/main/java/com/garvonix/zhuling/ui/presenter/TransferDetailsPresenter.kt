/*
 * Fetches rate details and base info through HttpApi for a transfer details view. getRate and
 * getMarginRate differ only in the endpoint called. Both bracket the request with onPost and
 * onPostEnd and hand their result to the same view method, while base reports only success.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.RateDetailVo
import com.garvonix.zhuling.ui.mvpview.TransferDetailsMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class TransferDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<TransferDetailsMvpView>() {
    fun getRate(id: Int) {
        mvpView?.onPost()
        subscribeX(api.getRate(id).runOnMainThread(),
                Consumer<RateDetailVo>
                {
                    mvpView?.onPostEnd()
                    mvpView?.getTransferDetails(it)
                }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun getMarginRate(id: Int) {
        mvpView?.onPost()
        // The margin result also goes to getTransferDetails, so the view cannot tell which of the
        // two endpoints answered.
        subscribeX(api. getMarginRate(id).runOnMainThread(),
                Consumer<RateDetailVo>
                {
                    mvpView?.onPostEnd()
                    mvpView?.getTransferDetails(it)
                }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun base() {
        // There is no progress state here, and on failure the view receives nothing; only
        // HttpErrorHelper sees the error.
        subscribeX(api. base().runOnMainThread(),
                Consumer<BaseInfoVo>
                {
                    mvpView?.onBaseInfo(it)
                }, Consumer<Throwable> {
            HttpErrorHelper.ofMsg(it)
        })
    }
}
