/*
 * Declares an injectable presenter for RecyclerMvpView that holds HttpApi but defines no requests
 * of its own.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.ui.base.BasePresenter
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.RecyclerMvpView
import javax.inject.Inject

class RecyclerPresenter @Inject constructor(var api : HttpApi) : BasePresenter<RecyclerMvpView>(){

}
