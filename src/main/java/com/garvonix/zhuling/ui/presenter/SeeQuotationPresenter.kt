/*
 * Holds the injected HttpApi for SeeQuotationMvpView but defines no requests; it adds nothing to
 * BasePresenter.
 */
package com.garvonix.zhuling.ui.presenter

import cn.garberio.appcore.ui.base.BasePresenter
import com.garvonix.zhuling.model.api.HttpApi
import com.garvonix.zhuling.ui.mvpview.SeeQuotationMvpView
import javax.inject.Inject

class SeeQuotationPresenter @Inject constructor(var api: HttpApi) : BasePresenter<SeeQuotationMvpView>() {
}
