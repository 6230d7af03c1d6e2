/*
 * Backs a product detail screen: it fetches one commodity, adds a chosen spec of it to a
 * purchaser's cart, and reads that cart. Fetching details and adding to the cart show progress
 * with onPost and onPostEnd, while getCart does not.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ProductDetailsMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ProductDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<ProductDetailsMvpView>() {

    fun getProductDetails(goodsId: Int) {
        mvpView?.onPost()
        subscribeX(api.commodityDetail(goodsId).runOnMainThread(),
                Consumer { good ->
                    mvpView?.onPostEnd()
                    mvpView?.getProductDetailsSuccess(good)
                },
                Consumer { t ->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(t)
                })
    }

    fun addCart(goodsId: Int, purchaserId: Int, specId: String) {
        mvpView?.onPost()
        // specId is sent as the same String form that OrderFragmentPresenter.updateOneCart passes.
        subscribeX(api.addCart(goodsId, purchaserId, specId).runOnMainThread(),
                Consumer { body ->
                    mvpView?.onPostEnd()
                    // addCartSuccess carries no cart data, so the new contents come only from a
                    // later getCart call.
                    mvpView?.addCartSuccess()
                },
                Consumer { t ->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(t)
                })
    }

    fun getCart(purchaserId: Int) {
        // Unlike OrderFragmentPresenter.getCart, this sets no loading or empty-page state, and
        // failure reaches only HttpErrorHelper, so the view's page state is left unchanged.
        subscribeX(api.getCart(purchaserId).runOnMainThread(),
                Consumer { cart ->
                    mvpView?.getCartSuccess(cart)
                },
                Consumer {t->
                    HttpErrorHelper.ofMsg(t)
                })
    }

}
