/*
 * Presenter that sends margin-withdrawal requests through HttpApi and relays the results to the
 * attached view. Each method shows progress with onPost and delivers the response on the main
 * thread. It calls onPostEnd on both success and failure, then passes the data on or hands the
 * error to HttpErrorHelper.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.AccountRollOutMvpView
import javax.inject.Inject

class AccountRollOutPresenter
@Inject
constructor(var api: HttpApi)
    : BasePresenter<AccountRollOutMvpView>() {

    /**
     * 保证金转出
     */
    fun marginOut(purchaserId: Int, price: Double) {
        mvpView?.onPost()
        api.marginOut(purchaserId, price)
            .runOnMainThread()
            .subscribeX({
                // onPostEnd comes before onSuccess so the progress state is closed before the view
                // reacts.
                mvpView?.onPostEnd()
                mvpView?.onSuccess()
            }, {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    /**
     * 可转出的保证金数据
     */
    fun marginOutMoney(purchaserId: Int) {
        mvpView?.onPost()
        api.marginOutMoney(purchaserId)
            .runOnMainThread()
            .subscribeX({
                mvpView?.onPostEnd()
                mvpView?.getMarginOutMoney(it)
            }, {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }


}
