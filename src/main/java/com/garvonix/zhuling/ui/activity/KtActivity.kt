/*
 * An empty screen wired into the MVP setup. It inflates activity_test, injects and attaches
 * KtPresenter, and does nothing in initViews or on clicks.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.KtMvpView
import com.garvonix.zhuling.ui.presenter.KtPresenter

import javax.inject.Inject

class KtActivity : BaseActivity(), KtMvpView {

    override fun getContentViewId(): Int {
        return R.layout.activity_test
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    override fun initViews() {
    }

    override fun onClick(v: View?) {
    }

    /**
     * Declared after the methods but filled by the inject call in onActivityInject, before
     * attachView reads it.
     */
    @Inject
    lateinit var mPresenter: KtPresenter
}
