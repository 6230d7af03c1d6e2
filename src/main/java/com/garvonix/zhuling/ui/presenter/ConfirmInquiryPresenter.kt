/*
 * Sends inquiry requests through the injected HttpApi and hands each result to the attached
 * ConfirmInquiryMvpView. Each call wraps its Observable with runOnMainThread and subscribes
 * through subscribeX with a success Consumer and an error Consumer. createInquiry and addressList
 * call onPost before the request and onPostEnd on both outcomes, so the two calls stay paired.
 * getModel calls neither. Errors go to HttpErrorHelper.ofMsg, and every view call uses a safe call
 * on mvpView.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ConfirmInquiryMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class ConfirmInquiryPresenter @Inject constructor(var api: HttpApi) : BasePresenter<ConfirmInquiryMvpView>(){

    /**
     * 创建询价单
     */
    fun createInquiry(purchaserId: Int, type: Int, dealType: Int, purchaserType: Int,
                      reference: Double, hopeTotal: Double, remake: String, addressId: Int,
                      deliveryTime: Long, orderSupplierId: Int, shopId: Int, area: String, goodsSpec: String){
        mvpView?.onPost()
        subscribeX(api.createInquiry(purchaserId,type,dealType,purchaserType,
            reference,hopeTotal,remake,addressId,deliveryTime,orderSupplierId,shopId,area,goodsSpec).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.confirmInquirySuccess(it)
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    /**
     * 地址列表
     */
    fun addressList(userId: Int){
        mvpView?.onPost()
        subscribeX(api.addressList(userId).runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                mvpView?.getAddressListSuccess(it)
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun getModel(){
        var sUid = 0
        var sId = 0
        // GenApp.type decides which argument carries purchaserId: 1 fills sUid, 2 fills sId, and
        // any other value leaves both at 0.
        when(GenApp.type){
            1 -> sUid = GenApp.purchaserId
            2 -> sId = GenApp.purchaserId
        }
        // Arguments are passed as (sId, sUid), the reverse of the order they are declared in
        // above, and a null annex reaches the view as an empty string.
        subscribeX(api.getModel(sId,sUid).runOnMainThread(),
            Consumer {
                // 获取 annex
                mvpView?.getAnnex(it.annex ?: "")
            },
            Consumer {
                HttpErrorHelper.ofMsg(it)
            })
    }
}
