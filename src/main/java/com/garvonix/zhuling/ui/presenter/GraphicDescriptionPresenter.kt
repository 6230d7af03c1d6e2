/*
 * Uploads local images one by one. For each path it requests an upload token from HttpApi and
 * passes that token and the path to AliossUploader, reporting each resulting URL with its index.
 * Requests start inside the loop without waiting, so completions can arrive in any order. onPost
 * is called once, and onPostEnd is called only from the failure callbacks.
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
import com.garvonix.zhuling.ui.mvpview.GraphicDescriptionMvpView
import com.garvonix.zhuling.ui.utils.AliossUploader
import java.util.ArrayList
import javax.inject.Inject

class GraphicDescriptionPresenter @Inject constructor(var api: HttpApi) : BasePresenter<GraphicDescriptionMvpView>() {
    /**
     * 批量上传图片
     */
    fun uploadImg(paths: ArrayList<String>){
        // An empty list shows a toast and returns before onPost, so no loading state is opened.
        if (paths.isEmpty()) {
            ToastUtil.showShort("文件路径错误")
            return
        }
        mvpView?.onPost()
        // One token request is made per path, so three paths make three uploadToken calls.
        paths.forEachIndexed { index, path ->
            Log.d("path-----------------", path)
            api.uploadToken().runOnMainThread().subscribeX({
                AliossUploader.of().upload(
                    GenApp.instance as Context,
                    it,
                    path,
                    object : AliossUploader.OnAliUploadListener {
                        override fun onSuccess(url: String) {
                            Log.d("images-----------------", url)
                            // index is the position in paths, not the order of completion, so the
                            // view can place each URL in its slot.
                            mvpView?.onUploadImgSucceed(index,url)

                        }

                        // A single failed upload ends loading and shows the error, while the other
                        // uploads continue.
                        override fun onFailed(error: String) {
                            mvpView?.onPostEnd()
                            ToastUtil.showShort(error)
                        }

                    })
            }, {
                // This branch covers a failed token request, which also ends loading.
                mvpView?.onPostEnd()
                HttpErrorHelper.ofMsg(it)
            })
        }
    }
}
