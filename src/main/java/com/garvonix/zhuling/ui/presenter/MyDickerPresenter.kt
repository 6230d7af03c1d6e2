/*
 * Presenter for MyDickerMvpView that holds an injected HttpApi but issues no requests.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.ui.base.BasePresenter
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.MyDickerMvpView
import javax.inject.Inject

class MyDickerPresenter @Inject
constructor(var api: HttpApi) : BasePresenter<MyDickerMvpView>(){


}
