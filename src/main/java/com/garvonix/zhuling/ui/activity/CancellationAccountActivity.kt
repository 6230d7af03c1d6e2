package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.CancellationMvpView
import com.garvonix.zhuling.ui.presenter.CancellationPresenter

import kotlinx.android.synthetic.main.activity_cancellation_account.*

import javax.inject.Inject

/**
 * Des: 注销账号
 * Explains the cancellation; once the server allows it, the stored phone is verified by SMS
 * (AuthenticatePhoneActivity with type 1), which leads on to CancellationConfirmActivity.
 */
class CancellationAccountActivity : BaseActivity(), CancellationMvpView {

    @Inject
    lateinit var mPresenter: CancellationPresenter

    override fun getContentViewId(): Int = R.layout.activity_cancellation_account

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
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        if (v == tv_confirm) {
            mPresenter.validLogOff(GenApp.sUid)
        }
    }

    override fun onSuccess() {
        // Any type other than 0 makes AuthenticatePhoneActivity send code type 3 and go on to
        // CancellationConfirmActivity.
        val bundle = Bundle()
        bundle.putInt("type", 1)
        startActivity(tv_confirm, AuthenticatePhoneActivity::class.java, bundle)
        finish()
    }

    override fun onError(error: String) {
        ToastUtil.showShort(error)
    }
}
