/*
 * Presenter that adds or looks up a contact company on one of two sides, chosen by a type flag,
 * and reports to the attached view. Type 0 routes to the supplier endpoints and any other value to
 * the purchaser endpoints; both branches share identical callbacks. Progress runs from onPost to
 * onPostEnd, which is called on success and on failure.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AddSupplierMvpView
import javax.inject.Inject

class AddSupplierPresenter
@Inject
constructor(
    var api: HttpApi
) : BasePresenter<AddSupplierMvpView>() {

    fun addDemandSupplier(type: Int, id: Int, company: String, phone: String, contacts: String, position: String) {
        mvpView?.onPost()
        // Only exactly 0 picks the supplier call; 1, -1 or any other value falls through to
        // addDemandPurchaser.
        if (type == 0) {
            api.addDemandSupplier(id, company, phone, contacts, position)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.addSupplierSuccess()
                }, {
                    // Errors close the progress state but give the view no other callback; only
                    // HttpErrorHelper receives them.
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
        } else {
            api.addDemandPurchaser(id, company, phone, contacts, position)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.addSupplierSuccess()
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
        }
    }


    fun getDemandSupplier(type: Int, company: String, phone: String, contacts: String, position: String) {
        mvpView?.onPost()
        // Same type rule as addDemandSupplier: 0 queries suppliers and everything else queries
        // purchasers, and either result goes to onNextSubmit.
        if (type == 0) {
            api.getDemandSupplier(company, phone, contacts, position)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.onNextSubmit(it)
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
        } else {
            api.getDemandPurchaser(company, phone, contacts, position)
                .runOnMainThread()
                .subscribeX({
                    mvpView?.onPostEnd()
                    mvpView?.onNextSubmit(it)
                }, {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
        }
    }

}
