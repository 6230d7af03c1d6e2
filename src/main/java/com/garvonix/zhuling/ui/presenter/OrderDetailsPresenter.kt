/*
 * Backs an order details screen: getOrderDetails loads one order and hands it to the view, while
 * the seller and buyer actions post changes for that order. Each request goes through
 * runOnMainThread and subscribeX with a success and an error consumer. Actions call onPost first
 * and onPostEnd on either outcome, then onRefresh on success so the view can load the details
 * again. View calls use mvpView?. and are skipped when no view is attached.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.OrderDetailsMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

/**
 * 订单详情Presenter
 */
class OrderDetailsPresenter @Inject constructor(var api: HttpApi) : BasePresenter<OrderDetailsMvpView>() {

    /**
     * 获取订单详情
     *
     * @param orderId  订单id
     */
    fun getOrderDetails(orderId: Int) {
        // The loading state is shown on every call because details have no paging; success reports
        // onPageSuccess before delivering the data.
        mvpView?.onLoading("")
        api.getOrderDetails(orderId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPageSuccess()
                    mvpView?.getOrderDetailsSuccess(it)
                }, Consumer {
                    // Failure calls onDataError, then passes the throwable to
                    // HttpErrorHelper.ofMsg.
                    mvpView?.onDataError()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /****************卖家操作**************/

    /**
     * 作废订单
     */
    fun obsoleteInquiry(orderId: Int, failReason: String) {
        // onPostEnd runs in both consumers, so each onPost here is closed whether the void request
        // succeeds or fails.
        mvpView?.onPost()
        api.obsoleteOrder(orderId, failReason)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    // The response value is unused; success only signals onRefresh.
                    mvpView?.onRefresh()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })

    }

    /**
     * 接单
     */
    fun receiptOrder(orderId: Int, totalPrice: Double, goodsSpec: String) {
        mvpView?.onPost()
        // totalPrice and goodsSpec are passed to the API unchanged, with no check on them here.
        api.receiptOrder(orderId, totalPrice, goodsSpec)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onRefresh()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 发货
     */
    fun shipOrder(orderId: Int) {
        mvpView?.onPost()
        api.shipOrder(orderId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onRefresh()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * 完成订单
     */
    fun completeOrder(orderId: Int) {
        mvpView?.onPost()
        api.completeOrder(orderId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onRefresh()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
    /**************采购商操作************/

    /**
     * 签单
     *
     * @param role       角色:0-代理采购商，1-采购商
     * @param orderId    订单id
     */
    fun signOrder(role: Int, orderId: Int) {
        mvpView?.onPost()
        api.signOrder(role, orderId)
                .runOnMainThread()
                .subscribeX(Consumer {
                    mvpView?.onPostEnd()
                    // Signing here ends with plain onRefresh and drops the response, whereas the
                    // list presenter passes it to onSignRefresh.
                    mvpView?.onRefresh()
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
