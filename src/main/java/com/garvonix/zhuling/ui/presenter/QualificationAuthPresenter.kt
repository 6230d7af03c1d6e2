/*
 * Drives the qualification (business) authentication screen through the attached view. Each
 * request brackets its work with onPost and onPostEnd on the view, which may be null, and switches
 * results to the main thread. uploadImg first fetches an upload token from the API and only then
 * hands that token and the local file to AliossUploader. The resulting URL goes to the view, which
 * presumably feeds it into businessAuth. businessAuth submits the user id, the stored phone and
 * three image strings. getInformation loads a user's profile, and errors on every network path go
 * to HttpErrorHelper.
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
import com.garvonix.zhuling.ui.mvpview.QualificationAuthMvpView
import com.garvonix.zhuling.ui.utils.AliossUploader
import io.reactivex.functions.Consumer
import javax.inject.Inject

class QualificationAuthPresenter @Inject constructor(var api: HttpApi) : BasePresenter<QualificationAuthMvpView>() {

    fun uploadImg(path: String) {
        // An empty path is rejected before onPost, so no loading state is started that would need
        // ending.
        if (path.isEmpty()) {
            ToastUtil.showShort("文件路径错误")
            return
        }
        mvpView?.onPost()
        // The upload is nested in the token success callback because it needs the token value
        // passed in as it.
        api.uploadToken().runOnMainThread().subscribeX(Consumer {
            val uploader = AliossUploader.of()

            uploader.upload(GenApp.instance, it, path, object : AliossUploader.OnAliUploadListener {
                override fun onSuccess(url: String) {
                    Log.d("images-----------------", url)
                    // onPostEnd is called in both uploader callbacks, so the loading state ends
                    // whether the upload succeeds or fails.
                    mvpView?.onPostEnd()
                    mvpView?.onUploadImgSucceed(url)
                }

                override fun onFailed(error: String) {
                    mvpView?.onPostEnd()
                    ToastUtil.showShort(error)
                }
            })
        }, Consumer {
            // If the token request fails, the upload never starts, so only the loading state and
            // error message need handling.
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

    fun businessAuth(license: String, identityPortrait: String, identityInsignia: String) {
        mvpView?.onPost()
        // A missing stored phone is sent as an empty string instead of null.
        val phone = GenApp.preferencesHelper.getStringConfig("user_phone") ?: ""
        api.businessAuth(GenApp.sUid, phone, license, identityPortrait, identityInsignia).runOnMainThread().subscribeX(Consumer {
            mvpView?.onPostEnd()
            mvpView?.initSucceed()
        }, Consumer {
            mvpView?.onPostEnd()
            // Unlike the other failure paths, this one also notifies the view via initFailure.
            mvpView?.initFailure()
            HttpErrorHelper.ofMsg(it)
        })
    }

    //获取用户信息
    fun getInformation(userId : Int) {
        mvpView?.onPost()
        api.getInformation(userId).runOnMainThread().subscribeX(Consumer {
            mvpView?.onPostEnd()
            mvpView?.getUserInfo(it)
        }, Consumer {
            mvpView?.onPostEnd()
            HttpErrorHelper.ofMsg(it)
        })
    }

}
