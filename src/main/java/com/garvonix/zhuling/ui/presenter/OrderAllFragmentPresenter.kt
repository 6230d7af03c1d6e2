/*
 * Drives an order list screen: it loads pages of orders from HttpApi and posts the seller actions
 * (void, accept, ship, complete) and the buyer's sign action, reporting each outcome to the
 * attached view. Every request goes through runOnMainThread and subscribeX with a success and an
 * error consumer. The action methods call onPost first, onPostEnd on either outcome, then a
 * refresh callback on success.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper

import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.OrderAllFragmentMvpView

import io.reactivex.functions.Consumer

import javax.inject.Inject

/**
 * 入驻商订单列表Presenter
 */
class OrderAllFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<OrderAllFragmentMvpView>() {
    /**
     * 订单列表
     */
    fun getOrderList(orderState: Int, page: Int) {
        // Only the first page (page 0) triggers the loading state; later pages skip it.
        if (page == 0) {
            mvpView?.onLoading("")
        }
        var goodsId: Int? = null
        var purchaserId: Int? = null
        // user type 1 fills the first id, type 2 the second, others send neither
        when (GenApp.type) {
            1 -> {
                goodsId = GenApp.purchaserId
            }
            2 -> {
                purchaserId = GenApp.purchaserId
            }
        }
        // Page size is fixed at 20 and the offset is 20 * page, so page 0 starts at offset 0 and
        // page 2 at offset 40.
        api.getOrderList(goodsId, purchaserId, orderState, 20, 20 * page)
                .runOnMainThread()
                .subscribeX(Consumer {
                    // An empty result counts as "no orders" only on page 0 (onPageEmpty); on a
                    // later page it just marks the end of the list and still reports
                    // onPageSuccess. Every success, empty or not, passes the list to
                    // getOrderListSuccess.
                    if (it.isEmpty()) {
                        if (page == 0) mvpView?.onPageEmpty() else mvpView?.onPageSuccess()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                    mvpView?.getOrderListSuccess(it)
                }, Consumer {
                    // Failure calls onDataError, then hands the throwable to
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
        // onPost is matched by onPostEnd in both consumers below, so the post state is closed
        // whether the request succeeds or fails.
        mvpView?.onPost()
        api.obsoleteOrder(orderId, failReason)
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
     * 接单
     */
    fun receiptOrder(orderId: Int, totalPrice: Double, goodsSpec: String) {
        mvpView?.onPost()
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
                    // Unlike the other actions, signing passes the response to onSignRefresh
                    // rather than calling onRefresh, so the view receives the server's result.
                    mvpView?.onSignRefresh(it)
                }, Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }
}
