/*
 * Sends shipment details for an order and uploads an image file to OSS, reporting each outcome to
 * a DeliveryMvpView. Every request calls onPost before it starts and onPostEnd in whichever
 * callback ends it. The upload runs in two steps: an HTTP request for an upload token, then an
 * AliossUploader upload that uses that token. The view hears about the upload only after the
 * second step finishes.
 */
package com.garvonix.zhuling.ui.presenter

import android.util.Log
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.DeliveryMvpView
import com.garvonix.zhuling.ui.utils.AliossUploader
import io.reactivex.functions.Consumer
import javax.inject.Inject

class DeliveryPresenter @Inject constructor(var api: HttpApi) : BasePresenter<DeliveryMvpView>() {

    fun shipOrder(
        num: String,
        company: String,
        voucher: String,
        remark: String,
        orderId: Int
    ) {

        // The busy state opened here is closed in both the success and the error consumer, so the
        // two calls stay paired on either outcome.
        mvpView?.onPost()

        api.shipOrder(num, company, voucher, remark, orderId)
            .runOnMainThread()
            .subscribeX(Consumer {
                mvpView?.onPostEnd()
                mvpView?.onSuccess()
            }, Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })

    }


    fun upload(path: String?) {

        // Null or empty paths are rejected before onPost, so this early return leaves no onPostEnd
        // owed.
        if (path.isNullOrEmpty()) {
            ToastUtil.showShort("文件路径错误")
            return
        }
        Log.d("image_index", "------------${path}")
        mvpView?.onPost()

        // Fetch an OSS upload token first, then upload the file with it
        api.uploadToken()
            .runOnMainThread()
            .subscribeX(Consumer {
                val aliossUploader = AliossUploader.of()
                // The uploadToken response is handed to the uploader unchanged, and the check
                // above guarantees path is non-null here; the view gets onPostEnd from whichever
                // listener callback fires.
                aliossUploader.upload(GenApp.instance, it, path!!, object :
                    AliossUploader.OnAliUploadListener {
                    override fun onSuccess(url: String) {
                        mvpView?.onPostEnd()
                        mvpView?.onUploadSucceed(url)
                    }

                    override fun onFailed(error: String) {
                        mvpView?.onPostEnd()
                        ToastUtil.showShort(error)
                    }
                })
            }, Consumer {
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })


    }

}
