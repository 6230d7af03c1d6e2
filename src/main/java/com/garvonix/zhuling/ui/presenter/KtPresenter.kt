/*
 * Declares an injectable presenter for KtMvpView that holds an HttpApi and defines no requests.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.ui.base.BasePresenter
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.KtMvpView
import javax.inject.Inject

class KtPresenter @Inject constructor(var aip: HttpApi) : BasePresenter<KtMvpView>() {


}
