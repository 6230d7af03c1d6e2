/*
 * Loads banners through HttpApi.getBanner with the fixed argument 3 and passes the resulting list
 * to LauncherMvpView.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.extention.subscribeX
import cn.garberio.appcore.ui.base.BasePresenter
import cn.garberio.appcore.util.net.HttpErrorHelper
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.ui.mvpview.LauncherMvpView
import io.reactivex.functions.Consumer
import javax.inject.Inject

class LauncherPresenter @Inject constructor(var api: HttpApi) : BasePresenter<LauncherMvpView>() {


    fun getBanner() {
        api.getBanner(3).runOnMainThread().subscribeX(
            Consumer<List<BannerList>> {
                mvpView?.getBannerSuccess(it)
            },
            Consumer<Throwable> {
                // On failure the view still receives getBannerSuccess, with an empty list, so it
                // is called on both outcomes; the error also goes to HttpErrorHelper.
                mvpView?.getBannerSuccess(arrayListOf())
                HttpErrorHelper.ofMsg(it)
            })
    }
}
