/*
 * Drives the demand-entry screen: each method sends one HttpApi request, wraps it with
 * runOnMainThread, subscribes through subscribeX and passes the result to ConsigneeDemandMvpView.
 * Every method calls onPost first and onPostEnd on both success and error, then reports errors
 * through HttpErrorHelper.ofMsg. getDemandDeal, addDemand and getDemandSupplier each branch on a
 * type argument: the value 0 picks one mapping and any other value picks the opposite one.
 * getDemandDeal and quotaApplication take the user from GenApp.sUid rather than from a parameter.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ConsigneeDemandMvpView
import io.reactivex.functions.Consumer
import java.math.BigDecimal
import javax.inject.Inject

class ConsigneeDemandPresenter
@Inject constructor(var api : HttpApi)
    : BasePresenter<ConsigneeDemandMvpView>(){


    fun getCates(categoryId : Int){
        mvpView?.onPost()
        subscribeX(api.getCates().runOnMainThread(),
            Consumer {
                mvpView?.onPostEnd()
                // categoryId is not sent with the request; it is handed back with the result so
                // the view can tell which category the list belongs to.
                mvpView?.getCatesSuccess(categoryId,it)
            },
            Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun getDemandDeal(type: Int) {
        mvpView?.onPost()
        // Inverts the flag: type 0 sends 1, and any other type, such as 1 or 2, sends 0.
        val sType = if (type == 0) 1 else 0
        subscribeX(api.getDemandDeal(GenApp.sUid, sType).runOnMainThread(),
                Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.initMerchants(it)
                },
                Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun addDemand(mId: Int, merchantId: Int? = null, tradeType: Int, type: Int, totalPrice: BigDecimal, goodsName: String,
                  goodStr: String, refereeName: String? = null, note: String? = null, company: String? = null,
                  phone: String? = null, contacts: String? = null, position: String? = null) {
        mvpView?.onPost()
        var sUid: Int? = null
        var sId: Int? = null
        // With type 0, mId becomes sUid and merchantId becomes sId; otherwise the two swap, so
        // addDemand(5, 9, type = 1, ...) sends sUid 9 and sId 5. A null merchantId leaves that
        // side null.
        if (type == 0) {
            sUid = mId
            sId = merchantId
        } else {
            sId = mId
            sUid = merchantId
        }
        subscribeX(api.addDemand(sUid, sId, tradeType, type, totalPrice,
                goodsName, goodStr, refereeName, note, company, phone, contacts, position).runOnMainThread(),
                Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.onSuccess(it)
                },
                Consumer {
                    mvpView?.onPostEnd()
                    // Only this method calls onFail, so the view can react to a failed submit
                    // before the error message is shown.
                    mvpView?.onFail()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun quotaApplication() {
        mvpView?.onPost()
        subscribeX(api.quotaApplication(GenApp.sUid).runOnMainThread(),
                Consumer {
                    mvpView?.onPostEnd()
                    mvpView?.initQuota(it)
                },
                Consumer {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    fun getDemandSupplier(type: Int, company: String, phone: String, contacts: String, position: String) {
        mvpView?.onPost()
        // type 0 queries the supplier endpoint and any other type queries the purchaser endpoint;
        // both send the same four fields and deliver the result to onNextSubmit.
        if (type == 0) {
            subscribeX(api.getDemandSupplier(company, phone, contacts, position).runOnMainThread(),
                    Consumer {
                        mvpView?.onPostEnd()
                        mvpView?.onNextSubmit(it)
                    },
                    Consumer {
                        mvpView?.onPostEnd()
                        HttpErrorHelper.ofMsg(it)
                    })
        } else {
            subscribeX(api.getDemandPurchaser(company, phone, contacts, position).runOnMainThread(),
                    Consumer {
                        mvpView?.onPostEnd()
                        mvpView?.onNextSubmit(it)
                    },
                    Consumer {
                        mvpView?.onPostEnd()
                        HttpErrorHelper.ofMsg(it)
                    })
        }
    }

}
