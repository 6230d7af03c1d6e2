/*
 * Drives the cart screen: each method marks a request as started on the view, makes one HttpApi
 * call, and on success or failure clears that state and reports back through a view callback.
 * getCart uses the page states onLoading, onPageSuccess and onPageInquiryEmpty, while the three
 * edit methods use the onPost and onPostEnd pair, so the view must handle both. Every view call
 * goes through mvpView?, so nothing is shown while the view is null.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.OrderFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class OrderFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<OrderFragmentMvpView>() {
    fun getCart(purchaserId: Int){
        mvpView?.onLoading("")
        // An empty cart still reaches getCartSuccess after onPageInquiryEmpty, so the view
        // receives the list in both branches.
        subscribeX(api.getCart(purchaserId).runOnMainThread(),
                Consumer { cart->
                    if (cart.isEmpty()){
                        mvpView?.onPageInquiryEmpty()
                    }else{
                        mvpView?.onPageSuccess()
                    }
                    mvpView?.getCartSuccess(cart)
                },
                Consumer { t ->
                    mvpView?.onDataError()
                    // On failure only onDataError is shown; the loading state set by onLoading
                    // gets no separate end call on this path.
                    HttpErrorHelper.ofMsg(t)
                })
    }
    //删除购物车商品
    fun deleteCart(cartId: Int){
        mvpView?.onPost()
        subscribeX(api.deleteCart(cartId).runOnMainThread(),
                Consumer { body ->
                    mvpView?.onPostEnd()
                    mvpView?.deleteCartSuccess()
                },
                Consumer { t->
                    mvpView?.onPostEnd()
                    // onPostEnd comes first on both paths, so the progress state is cleared
                    // whether or not the delete succeeded.
                    HttpErrorHelper.ofMsg(t)
                })
    }
    //清空购物车
    fun deleteAllCart(purchaserId: Int){
        mvpView?.onPost()
        subscribeX(api.deleteAllCart(purchaserId).runOnMainThread(),
                Consumer { body ->
                    mvpView?.onPostEnd()
                    // Clearing the whole cart reports through the same deleteCartSuccess as a
                    // single delete, so the view cannot tell which one finished.
                    mvpView?.deleteCartSuccess()
                },
                Consumer { t->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(t)
                })
    }
    //更新购物车商品
    fun updateOneCart(id:Int,specId:String){
        mvpView?.onPost()
        subscribeX(api.updateOneCart(id,specId).runOnMainThread(),
                Consumer { body ->
                    mvpView?.onPostEnd()
                    mvpView?.updateCartSuccess()
                },
                Consumer { t->
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(t)
                })
    }

}
