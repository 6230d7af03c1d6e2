/*
 * The confirm button sends logOff for GenApp.sUid through CancellationPresenter. The presenter
 * then calls back onSuccess or onError on this view.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.network.RetrofitInterceptor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.CancellationMvpView
import com.garvonix.zhuling.ui.presenter.CancellationPresenter

import kotlinx.android.synthetic.main.activity_cancellation_confirm.*

import javax.inject.Inject

/**
 * Des: 确认注销
 * After logOff succeeds the session is cleared as on logout and the login screen opens.
 */
class CancellationConfirmActivity : BaseActivity(), CancellationMvpView {

    @Inject
    lateinit var mPresenter: CancellationPresenter

    override fun getContentViewId(): Int = R.layout.activity_cancellation_confirm

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        tv_title.text = "注销账号"
        tv_confirm.setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // attachView must follow inject, because mPresenter is a lateinit field that the
        // component's inject sets.
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        if (v == tv_confirm) {
            mPresenter.logOff(GenApp.sUid)
        }
    }

    override fun onSuccess() {
        ToastUtil.showShort("注销成功")
        // The session is reset in this order: the user id goes to 0, the request token goes back
        // to RetrofitInterceptor's default, then GenApp.clear() runs and the whole preferences
        // file is emptied.
        GenApp.sUid = 0
        RetrofitInterceptor.setToken(RetrofitInterceptor.DEFAULT_TOKEN)
        GenApp.clear()
        GenApp.preferencesHelper.clear()
        val bundle = Bundle()
        bundle.putInt("status", 1)
        startActivity(tv_confirm, LoginActivity::class.java, bundle)
        // finish drops this screen, so pressing back from the login screen does not return here.
        finish()
    }

    override fun onError(error: String) {
        // A failure only shows a toast. The screen stays open, so the user can press confirm
        // again.
        ToastUtil.showShort(error)
    }
}
