/*
 * Account-and-security menu screen. After the base class inflates the layout, `initViews` sets up
 * the toolbar and registers the activity itself as the click listener for three rows. `onClick`
 * then opens the matching screen with the shared `startActivity` extension. Dependency injection
 * happens in `onActivityInject`, which also attaches this view to the settings presenter.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import androidx.core.os.bundleOf

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.SettingMvpView
import com.garvonix.zhuling.ui.presenter.SettingPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_accounts_security.*

class AccountsSecurityActivity : BaseActivity(), SettingMvpView {

    @Inject lateinit var mPresenter: SettingPresenter

    override fun getContentViewId(): Int = R.layout.activity_accounts_security

    override fun initViews() {
        tb_setting.setNavigationOnClickListener { onBackPressed() }
        tb_setting.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_setting_title.text = "账户与安全"
        // All three rows share this activity's `onClick`, so the `when` in `onClick` must list
        // every view registered here, or its taps do nothing.
        change_login_password.setOnClickListener(this)
        change_your_phone_number.setOnClickListener(this)
        cancellation_account.setOnClickListener(this)

    }

    override fun onActivityInject() {
        // Injection must finish before `attachView`; reading the `lateinit` presenter earlier
        // would throw.
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this@AccountsSecurityActivity)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        // Branches compare the clicked view with the synthetic view references themselves, not
        // with their ids.
        when (v) {
            change_login_password -> {
                startActivity(change_login_password, ChangePassWordActivity::class.java)
            }
            change_your_phone_number -> {
                // Only this branch passes a bundle: "type" is 0, which the phone-authentication
                // screen reads.
                startActivity(
                    change_your_phone_number  , AuthenticatePhoneActivity::class.java, bundleOf(
                        "type" to 0
                    )
                )
            }
            cancellation_account -> {
                startActivity(cancellation_account, CancellationAccountActivity::class.java)
            }
        }
    }

}
