/*
 * Loads a supplier home screen's messages, role, goods count and shop info through HttpApi and
 * forwards each typed result to the attached view. Each method is one subscribeX call whose
 * failure consumer passes the Throwable to HttpErrorHelper.ofMsg. No state is shared, so calls may
 * come in any order.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.GoodsNumVo
import com.garvonix.zhuling.pojo.ShopInfoVo
import com.garvonix.zhuling.ui.mvpview.SupplierHomeFragmentMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class SupplierHomeFragmentPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SupplierHomeFragmentMvpView>() {

    fun getMessage(userId: Int, type: Int) {
        // No progress callback reaches the view here, and on failure the view is not told.
        subscribeX(api.getMessage(userId, type).runOnMainThread(),
                Consumer<List<ForwardNews>> {
                    mvpView?.getMessageSuccess(it)
                }, Consumer<Throwable> {
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun getRole(userId: Int, type: Int) {
        // Only getRole opens a progress state, and both consumers call onPostEnd so it closes
        // either way.
        mvpView?.onPost()
        subscribeX(api.getRole(userId,type).runOnMainThread(),
                Consumer<GetRole> {
                    mvpView?.onPostEnd()
                    mvpView?.getRoleSuccess(it)
                }, Consumer<Throwable> {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun getGoodsNum(name: String?) {
        // The purchaser id is read from GenApp at call time, and the third argument is always
        // null.
        subscribeX(api.getGoodsNum(name, GenApp.purchaserId,null).runOnMainThread(),
                Consumer<GoodsNumVo> {
                    mvpView?.onGoodsNum(it)
                }, Consumer<Throwable> {
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun getSupplier(supId: Int) {
        subscribeX(api.getSupplier(supId).runOnMainThread(),
                Consumer<ShopInfoVo> {
                    mvpView?.initShopInfo(it)
                }, Consumer<Throwable> {
            HttpErrorHelper.ofMsg(it)
        })
    }
}
