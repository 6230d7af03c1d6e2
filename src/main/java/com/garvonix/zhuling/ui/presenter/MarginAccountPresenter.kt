/*
 * Attaches a MarginAccountMvpView through BasePresenter and keeps the injected HttpApi, but it
 * defines no requests of its own.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.ui.base.BasePresenter
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.MarginAccountMvpView
import javax.inject.Inject

class MarginAccountPresenter @Inject constructor(
    var api: HttpApi,
) : BasePresenter<MarginAccountMvpView>() {


}
