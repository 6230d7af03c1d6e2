/*
 * Lists, adds and deletes goods units for a supplier. Each method opens progress with onPost(""),
 * sends an HttpApi request through subscribeX on the main thread, and closes progress on both
 * outcomes. Success goes to initList, onSuccess or onRefresh. Errors go to HttpErrorHelper.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.NewUnitMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class NewUnitPresenter @Inject
constructor(var api: HttpApi) : BasePresenter<NewUnitMvpView>(){

    fun getGoodsUnit(supplierId: Int){
        mvpView?.onPost("")
        subscribeX(
            api.getGoodsUnit(supplierId)
                .runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                // The view gets a mutable copy of the units.
                mvpView?.initList(it.toMutableList())
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    fun addGoodsUnit(name: String, supplierId: Int){
        mvpView?.onPost("")
        subscribeX(
            api.addGoodsUnit(name, supplierId)
                .runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                // Only onSuccess is signalled; the list is not reloaded here.
                mvpView?.onSuccess()
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }

    fun delGoodsUnit(id: Int){
        mvpView?.onPost("")
        subscribeX(
            api.delGoodsUnit(id)
                .runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                // A delete asks the view to refresh, so it can call getGoodsUnit again for the
                // current list.
                mvpView?.onRefresh()
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            }
        )
    }
}
