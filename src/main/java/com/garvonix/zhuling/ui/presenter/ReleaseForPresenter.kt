/*
 * Uploads picked images and publishes a purchase request built from them. uploadImg fetches an
 * upload token for each path and passes it with the file to AliossUploader. It reports each
 * resulting url with the path's index. setSeek then sends the request fields together with
 * GenApp.purchaserId. Both methods signal progress through onPost and onPostEnd and hand request
 * errors to HttpErrorHelper.ofMsg.
 */
package com.garvonix.zhuling.ui.presenter

import android.content.Context
import android.util.Log
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.ReleaseForMvpView
import com.garvonix.zhuling.ui.utils.AliossUploader
import io.reactivex.functions.Consumer
import java.util.ArrayList
import javax.inject.Inject

class ReleaseForPresenter @Inject constructor(
        var api: HttpApi
) : BasePresenter<ReleaseForMvpView>() {


    fun uploadImg(paths: ArrayList<String>) {
        // An empty list shows a toast and returns before onPost, so no loading state is started.
        if (paths.isEmpty()) {
            ToastUtil.showShort("文件路径错误")
            return
        }

        mvpView?.onPost()

        paths.forEachIndexed { i, s ->

            Log.d("path-----------------", s)

            // Each path triggers its own uploadToken request, so three paths mean three token
            // calls and three uploads.
            subscribeX(api.uploadToken().runOnMainThread(), Consumer {

                AliossUploader.of().upload(GenApp.instance as Context, it, s, object : AliossUploader.OnAliUploadListener {
                    override fun onSuccess(url: String) {
                        Log.d("images-----------------", url)

                        // The index i ties the url to its position in paths: the url for paths[2]
                        // arrives as onUploadImgSucceed(2, url).
                        mvpView?.onUploadImgSucceed(i, url)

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


    fun setSeek(name: String,
                des: String,
                deliveryTimeType: Int,
                deliveryNum: String,
                hopePrice: String,
                picture: String) {
        mvpView?.onPost()

        subscribeX(api.setSeek(name, des, deliveryTimeType, GenApp.purchaserId, deliveryNum, hopePrice, picture).runOnMainThread(), Consumer {
            mvpView?.onSetSucceed(it)
            mvpView?.onPostEnd()

        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })

    }

}
