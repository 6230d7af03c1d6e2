/*
 * Loads paged goods lists, deletes goods and changes their sale status through HttpApi, reporting
 * each stage to the attached GoodsSellMvpView. Each request goes through runOnMainThread before
 * subscribeX, and every view call uses a safe call, so a detached (null) view skips it. Paging
 * state lives with the caller, which passes the page number in.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.GoodsSellMvpView
import javax.inject.Inject

class GoodsSellPresenter @Inject constructor(var api: HttpApi) : BasePresenter<GoodsSellMvpView>() {

    fun supplierSearch(isOnSale:Int,page: Int) {
        //重新请求刷新页数标记
        if(page==0){
           mvpView?.onLoading("")
        }
        // The size 20 and the offset page*20 move together, so page 2 sends 40. Only page 0 shows
        // the loading view.
        api.supplierSearch(isOnSale, 20, page*20, "", null, null, null, GenApp.purchaserId)
            .runOnMainThread()
            .subscribeX({
                // Only the first page can report empty. A later empty page still gets
                // onPageSuccess, and initList receives the list in every case.
                if(page==0){
                    if(it.isEmpty()){
                        mvpView?.onPageGoodsEmpty()
                    }else{
                        mvpView?.onPageSuccess()
                    }
                }else{
                    mvpView?.onPageSuccess()
                }
                mvpView?.initList(it)
            },{
                // Errors report onDataError whatever the page, then hand the throwable to
                // HttpErrorHelper.
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun delGood(idStr: String){
        // onPostEnd runs on both the success and the failure branch, so the posting state opened
        // here is closed either way.
        mvpView?.onPost("")
        api.delGood(idStr = idStr).runOnMainThread()
            .subscribeX({
                mvpView?.onPostEnd()
                mvpView?.onRefreshSuccess()
            },{
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun isOnSaleGood(idStr: String,isOnSale:Int){
        mvpView?.onPost("")
        api.isOnSaleGood(idStr = idStr, isOnSale = isOnSale).runOnMainThread()
            .subscribeX({
                mvpView?.onPostEnd()
                // The requested isOnSale value is echoed back so the view knows which state was
                // applied.
                mvpView?.onRefreshOnSaleSuccess(isOnSale)
            },{
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }
}
