/*
 * Drives the cart inquiry-confirmation screen through HttpApi calls that are chained through
 * runOnMainThread and subscribeX. Results go back to the nullable mvpView, and when it is null
 * those calls do nothing. The write calls wrap each request in onPost and onPostEnd, ending that
 * state on both outcomes, while getModel skips it. Every failure goes to HttpErrorHelper.ofMsg.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.CartConfirmInquiryMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

class CartConfirmInquiryPresenter @Inject constructor(var api: HttpApi) :BasePresenter<CartConfirmInquiryMvpView>(){

    /**
     * 创建询价单
     */
    fun createInquiry(purchaserId:Int, type:Int, dealType:Int, purchaserType:Int, reference:Double, hopeTotal:Double, remake:String, addressId:Int, deliveryTime:Long, orderSupplierId:Int, shopId:Int, area: String, goodsSpec: String) {
        // onPost runs before the request, and both callbacks below call onPostEnd, so the posting
        // state is always closed once the request finishes.
        mvpView?.onPost()
        api.createInquiry(purchaserId, type, dealType, purchaserType, reference, hopeTotal, remake, addressId, deliveryTime, orderSupplierId, shopId, area, goodsSpec)
                .runOnMainThread()
                .subscribeX(Consumer {
                    // onPostEnd comes first, so the view has left its posting state before
                    // confirmInquirySuccess handles the result.
                    mvpView?.onPostEnd()
                    mvpView?.confirmInquirySuccess(it)
                },Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 获取用户的地址列表
     */
    fun addressList(userId:Int) {
        mvpView?.onPost()
        api.addressList(userId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.getAddressListSuccess(it)
                },Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 删除购物车商品
     */
    fun deleteCart(cartId: Int) {
        mvpView?.onPost()
        api.deleteCart(cartId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    // Success has no view callback here, and the response value is ignored; the
                    // same holds for updateOneCart.
                    mvpView?.onPostEnd()
                },Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 更新单个购物车商品
     */
    fun updateOneCart(id: Int, specId: String) {
        mvpView?.onPost()
        api.updateOneCart(id, specId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                },Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 获取下方合同书
     */
    fun getModel() {
        // The ids come from GenApp rather than from parameters, and no posting state is shown for
        // this request.
        val userType = GenApp.type
        // the current id goes into the first slot for type 2 and into the second slot for type 1
        val firstId = if (userType == 2) {
            GenApp.purchaserId
        } else {
            0
        }
        val secondId = if (userType == 1) {
            GenApp.purchaserId
        } else {
            0
        }
        // Example: type 2 with purchaserId 7 sends (7, 0), type 1 sends (0, 7), and any other type
        // sends (0, 0).
        api.getModel(firstId, secondId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    // A null annex becomes an empty string, so getAnnex always receives a non-null
                    // value.
                    mvpView?.getAnnex(it.annex?: "")
                },Consumer {
                    HttpErrorHelper.ofMsg(it)
                })
    }

}
