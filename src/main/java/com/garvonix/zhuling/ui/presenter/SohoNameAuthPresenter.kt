/*
 * Handles an authentication step that uses a company name and a license image. One gthAuth
 * overload fetches the current auth data for a user and passes it to getGthAuth. The other submits
 * the name and license and calls getSucceed. upload first requests an upload token, then hands the
 * token bean and the local file path to AliossUploader, which reports the resulting url to
 * onUploadSucceed.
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
import com.garvonix.zhuling.pojo.AliOssBean
import com.garvonix.zhuling.ui.mvpview.SohoNameAuthMvpView
import com.garvonix.zhuling.ui.utils.AliossUploader
import io.reactivex.functions.Consumer
import javax.inject.Inject
import okhttp3.ResponseBody

class SohoNameAuthPresenter @Inject constructor(var api : HttpApi) : BasePresenter<SohoNameAuthMvpView>() {
    /**
     * Neither gthAuth overload opens a busy state, and their errors go only to
     * HttpErrorHelper.ofMsg.
     */
    fun gthAuth(userId: Int){
       api.gthAuth(userId)
           .runOnMainThread()
           .subscribeX(Consumer { mvpView?.getGthAuth(it) },
               Consumer<Throwable> { HttpErrorHelper.ofMsg(it) })
    }

    fun gthAuth(userId: Int,companyName :String,license : String){
      api.gthAuth(userId, companyName, license)
          .runOnMainThread()
          .subscribeX(
              Consumer<ResponseBody> { (mvpView?.getSucceed()) },
              Consumer { HttpErrorHelper.ofMsg(it) })
    }
    fun upload(path: String?){
        // A null or empty path shows a toast and returns before onPost, so no busy state is
        // opened.
        if (path.isNullOrEmpty()){
            ToastUtil.showShort("文件路径错误")
            return
        }
        Log.d("image_index","------------"+path)
        mvpView?.onPost()
    // The token request must succeed before the file upload starts. onPostEnd is called on upload
    // success, on upload failure, and on token error, which closes onPost's state in each of those
    // cases.
    api.uploadToken()
        .runOnMainThread()
        .subscribeX(Consumer<AliOssBean> { bean ->
            AliossUploader.of().let {
                // path!! cannot throw here, because a null path already returned above.
                it.upload(GenApp.instance as Context,bean,path!!,object : AliossUploader.OnAliUploadListener {
                    override fun onSuccess(url: String) {
                        mvpView?.onPostEnd()
                        mvpView?.onUploadSucceed(url)
                    }
                    override fun onFailed(error: String) {
                        mvpView?.onPostEnd()
                        ToastUtil.showShort(error)
                    }
                })
            }
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }
}
