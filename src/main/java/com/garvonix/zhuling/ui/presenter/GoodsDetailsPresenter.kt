/*
 * Loads one product's details and switches products on or off sale, reporting both through a
 * GoodsDetailsMvpView. Each request calls onPost before it starts and onPostEnd in both of its
 * callbacks.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.GoodsDetailsMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class GoodsDetailsPresenter @Inject constructor(var api: HttpApi) :
        BasePresenter<GoodsDetailsMvpView>() {

    fun getProductDetails(goodsId: Int) {

        mvpView?.onPost()

        api.commodityDetail(
                goodsId
        ).runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.getProductDetailsSuccess(it)
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })

    }

    fun isOnSaleGood(idStr: String, isOnSale: Int) {

        // This uses the String overload of onPost, unlike getProductDetails.
        mvpView?.onPost("")

        api.isOnSaleGood(idStr, isOnSale)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    // The view receives the isOnSale value that was sent, not one read from the
                    // response. For example, calling with 1 leads to onRefreshSuccess(1).
                    mvpView?.onRefreshSuccess(isOnSale)
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })

    }
}
