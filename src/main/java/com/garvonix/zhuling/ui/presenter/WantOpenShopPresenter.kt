/*
 * Submits a supplier application and reads back the current one. Both requests are keyed by the
 * user id held in GenApp.sUid rather than passed in. Each request shows progress and closes it in
 * both outcomes.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.ShopApplyVo
import com.garvonix.zhuling.ui.mvpview.WantOpenShopMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject
import okhttp3.ResponseBody

class WantOpenShopPresenter @Inject constructor(var api: HttpApi) : BasePresenter<WantOpenShopMvpView>() {
    fun applySupplier(companyName: String, name: String, phone: String, product: String) {
        mvpView?.onPost()
        subscribeX(api.applySupplier(GenApp.sUid, companyName, name, phone, product).runOnMainThread(),
                Consumer<ResponseBody> {
                    mvpView?.onPostEnd()
                    // The ResponseBody is not read, so any successful response counts as success.
                    mvpView?.onSuccess()
                }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            // Failure goes to onFail instead of HttpErrorHelper, so the view alone reports it.
            mvpView?.onFail()
        })
    }

    fun getApplySupplier() {
        mvpView?.onPost()
        subscribeX(api.getApplySupplier(GenApp.sUid).runOnMainThread(),
                Consumer<ShopApplyVo> {
                    mvpView?.onPostEnd()
                    mvpView?.onInfo(it)
                }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            // Unlike applySupplier, a failed fetch is reported only through HttpErrorHelper.
            HttpErrorHelper.ofMsg(it)
        })
    }
}
