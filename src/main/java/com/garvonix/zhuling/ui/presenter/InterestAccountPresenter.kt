/*
 * Drives an interest and margin account screen through InterestAccountMvpView: each public method
 * sends one HttpApi request, chains runOnMainThread and subscribeX, and answers through the view.
 * The page loads, getInterestAccount and getMarginAccountList, call onLoading first. They then
 * choose onPageEmpty or onPageSuccess before passing the data on, and call onDataError on failure.
 * Write actions bracket the request with onPost and onPostEnd, and call onPostEnd on both success
 * and failure. upload takes two steps, first fetching an OSS token and then handing it to
 * AliossUploader. All view calls go through mvpView?, so they are skipped whenever mvpView is
 * null.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.AliOssBean
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.InterestAccount
import com.garvonix.zhuling.pojo.InterestAccountDetails
import com.garvonix.zhuling.ui.mvpview.InterestAccountMvpView
import com.garvonix.zhuling.ui.utils.AliossUploader
import io.reactivex.functions.Consumer
import okhttp3.ResponseBody
import javax.inject.Inject

class InterestAccountPresenter @Inject constructor(var api: HttpApi) :
    BasePresenter<InterestAccountMvpView>() {

    /**
     * startTime and endTime pass through to the API even when null; the page state comes from
     * apiRateVos, and the whole InterestAccount is passed on whichever state was chosen.
     */
    fun getInterestAccount(purchaserId: Int, startTime: Long?, endTime: Long?) {
        mvpView?.onLoading("")
        api.getInterestAccount(purchaserId, startTime, endTime).runOnMainThread().subscribeX(
            Consumer<InterestAccount> {
                if (it != null) {
                    // An empty apiRateVos list shows the empty page; a null response would still
                    // count as success (RxJava emits no nulls, so the view never receives one).
                    if (it.apiRateVos.isEmpty()) {
                        mvpView?.onPageEmpty()
                    } else {
                        mvpView?.onPageSuccess()
                    }
                } else {
                    mvpView?.onPageSuccess()
                }
                mvpView?.getInterestAccountSuccess(it)
            },
            Consumer<Throwable> {
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun newTransfer(
        purchaserId: Int, transferTime: Long, price: Double,
        remark: String, annex: String?, accountType: Int
    ) {
        mvpView?.onPost()
        // annex.orEmpty() turns a missing attachment into an empty string, so the API always
        // receives a non-null annex.
        api.newTransfer(purchaserId, transferTime, price, remark, annex.orEmpty(), accountType)
            .runOnMainThread().subscribeX(
                Consumer<ResponseBody> {
                    // onPostEnd appears in both consumers so the onPost state set above is closed
                    // whether the request succeeds or fails; the response body is never read.
                    mvpView?.onPostEnd()
                    mvpView?.onIntoSuccess()
                },
                Consumer<Throwable> {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * This method takes the same parameters and fires the same view callbacks as newTransfer; only
     * the endpoint differs.
     */
    fun addMarginRate(
        purchaserId: Int, transferTime: Long, price: Double,
        remark: String, annex: String?, accountType: Int
    ) {
        mvpView?.onPost()
        api.addMarginRate(purchaserId, transferTime, price, remark, annex.orEmpty(), accountType)
            .runOnMainThread().subscribeX(
                Consumer<ResponseBody> {
                    mvpView?.onPostEnd()
                    mvpView?.onIntoSuccess()
                },
                Consumer<Throwable> {
                    mvpView?.onPostEnd()
                    HttpErrorHelper.ofMsg(it)
                })
    }

    /**
     * Only the purchaser and the amount are sent, with the same onPost and onPostEnd bracketing as
     * the other write actions.
     */
    fun marginOut(purchaserId: Int, price: Double) {
        mvpView?.onPost()
        api.marginOut(purchaserId, price).runOnMainThread().subscribeX(
            Consumer<ResponseBody> {
                mvpView?.onPostEnd()
                mvpView?.onIntoSuccess()
            },
            Consumer<Throwable> {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun getMarginAccountList(purchaserId: Int, startTime: Long?, endTime: Long?) {
        mvpView?.onLoading("")
        api.getMarginAccountList(purchaserId, startTime, endTime).runOnMainThread().subscribeX(
            Consumer<List<InterestAccountDetails>> {
                // There is no null check here; the list alone decides the state, so zero entries
                // gives onPageEmpty and the empty list still reaches getMarginAccountSuccess.
                if (it.isEmpty()) {
                    mvpView?.onPageEmpty()
                } else {
                    mvpView?.onPageSuccess()
                }
                mvpView?.getMarginAccountSuccess(it)
            },
            Consumer<Throwable> {
                mvpView?.onDataError("")
                HttpErrorHelper.ofMsg(it)
            })
    }

    /**
     * No loading or post state is set here, and errors go only to HttpErrorHelper, so the view
     * gets no callback when base info fails.
     */
    fun base() {
        api.base().runOnMainThread().subscribeX(
            Consumer<BaseInfoVo> {
                mvpView?.onBaseInfo(it)
            },
            Consumer<Throwable> {
                HttpErrorHelper.ofMsg(it)
            })
    }

    fun upload(path: String?) {
        // The guard runs before onPost, so a null or empty path shows a toast and never leaves the
        // view in the post state.
        if (path.isNullOrEmpty()) {
            ToastUtil.showShort("文件路径错误")
            return
        }
        mvpView?.onPost()
        api.uploadToken().runOnMainThread().subscribeX(
            Consumer<AliOssBean> {
                AliossUploader.of()
                    .upload(GenApp.instance, it, path!!, object : AliossUploader.OnAliUploadListener {
                        override fun onSuccess(url: String) {
                            mvpView?.onPostEnd()
                            mvpView?.onUploadSucceed(url)
                        }

                        override fun onFailed(error: String) {
                            mvpView?.onPostEnd()
                            ToastUtil.showShort(error)
                        }
                    })
            },
            Consumer<Throwable> {
                // Only a failed token request arrives here; upload failures come back through
                // onFailed above.
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
    }
}
