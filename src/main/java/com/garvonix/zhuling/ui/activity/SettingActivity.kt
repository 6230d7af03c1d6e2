/*
 * Builds the settings screen: initViews sets the title, routes clicks from the menu rows to this
 * activity's onClick, and shows the app version. GenApp.sUid decides the login state: 0 counts as
 * logged out, which turns the bottom button into a login action and hides ll_top. onClick compares
 * the clicked view with each row, looked up again by id. It then opens another screen, a
 * confirmation dialog, the system app settings or the app market. Logging out clears the stored
 * session before LoginActivity opens.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.network.RetrofitInterceptor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.SettingMvpView
import com.garvonix.zhuling.ui.presenter.SettingPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog
import com.garvonix.zhuling.widget.dialog.PerfectInfoDialog

import javax.inject.Inject

class SettingActivity : BaseActivity(), SettingMvpView, View.OnClickListener {

    @Inject
    lateinit var mPresenter: SettingPresenter

    override fun getContentViewId(): Int {
        return R.layout.activity_setting
    }

    override fun initViews() {
        findViewById<Toolbar>(R.id.tb_setting).setNavigationOnClickListener { onBackPressed() }
        findViewById<Toolbar>(R.id.tb_setting).setNavigationIcon(R.mipmap.icon_back_arrow)
        val settingTitle: TextView = findViewById(R.id.tv_setting_title)
        settingTitle.text = "设置"
        // Every row registered here needs a matching branch in onClick, because dispatch there is
        // by view identity.
        findViewById<TextView>(R.id.account_information).setOnClickListener(this)
        findViewById<TextView>(R.id.accounts_security).setOnClickListener(this)
        findViewById<TextView>(R.id.identity_authentication).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.rl_notification_settings).setOnClickListener(this)
        findViewById<TextView>(R.id.comment_on_our).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.about_us).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_logout).setOnClickListener(this)
        findViewById<TextView>(R.id.store_information).setOnClickListener(this)
        if (GenApp.sUid == 0){
            findViewById<TextView>(R.id.tv_logout).text = "登录"
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_logout).text = "退出登录"
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
            GenApp.type
        }
        // Both values come from this package's own PackageInfo; versionName 1.2 with versionCode 5
        // is shown as V1.2(5).
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        findViewById<TextView>(R.id.tv_version_code).text = "V$versionName($versionCode)"
    }

    override fun onActivityInject() {
        DaggerViewComponent
                .builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)

        // attachView must run after inject, since mPresenter is lateinit and unset before
        // injection.
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        // when(v) compares v to each findViewById result by equality, so a branch matches only
        // when v is that view instance; a null v matches no branch.
        when(v){
            findViewById<TextView>(R.id.tv_logout) -> {
                val bundle = Bundle()
                // The same sUid test as in initViews decides whether this button logs in or logs
                // out, so the action always agrees with the label set there.
                if (GenApp.sUid == 0){
                    bundle.putInt("status", 1)
                    startActivity(findViewById<TextView>(R.id.tv_logout), LoginActivity::class.java, bundle)
                }else{
                    // Confirming resets the uid to 0, sets the interceptor token to a fixed value,
                    // clears GenApp state and the stored preferences, then opens LoginActivity
                    // with status 1; cancelling does nothing.
                    CommonDialog(this, "确定要退出登录吗？",
                        confirmClick = {
                            GenApp.sUid = 0
                            RetrofitInterceptor.setToken("YOUR_DEFAULT_TOKEN")
                            GenApp.clear()
                            GenApp.preferencesHelper.clear()
                            bundle.putInt("status", 1)
                            startActivity(findViewById<TextView>(R.id.tv_logout), LoginActivity::class.java, bundle)
                        },
                        cancelClick = {
                        }).show()
                }


            }
            findViewById<TextView>(R.id.store_information) -> {
                // Role types 0 and 1 see PerfectInfoDialog first, and only its first callback
                // opens StoreInformationActivity, while its second callback does nothing; any
                // other role type goes straight there.
                if (GenApp.roleType == 0 || GenApp.roleType == 1){
                    PerfectInfoDialog(this,{
                           startActivity(findViewById<TextView>(R.id.store_information), StoreInformationActivity::class.java)
                    },{
                    }).show()
                }else{
                    startActivity(findViewById<TextView>(R.id.store_information), StoreInformationActivity::class.java)
                }
            }
            findViewById<TextView>(R.id.account_information) -> {
                startActivity(findViewById<TextView>(R.id.account_information), PersonalInformationActivity::class.java)
            }
            findViewById<TextView>(R.id.accounts_security) -> {
                startActivity(findViewById<TextView>(R.id.accounts_security), AccountsSecurityActivity::class.java)
            }
            findViewById<TextView>(R.id.identity_authentication) ->{
                startActivity(findViewById<TextView>(R.id.identity_authentication), RealNameAuthActivity::class.java)
            }
            findViewById<RelativeLayout>(R.id.rl_notification_settings) -> {
                //获取当前App的包名
                val packageName = packageName
                // FLAG_ACTIVITY_NEW_TASK is added before the version check, so both branches
                // launch with it.
                val intent = Intent()
                //设置添加新任务标识
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

                //兼容不同的Android版本，跳转至对应设置界面
                if (Build.VERSION.SDK_INT >= 9) {
                    // On API 9 and above, the app-details settings action with a package: URI
                    // built from this package name opens this app's page in the system settings.
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", packageName, null)
                } else if (Build.VERSION.SDK_INT <= 8) {
                    // On API 8 and below, the settings app's details activity is addressed by
                    // class name, and the package name is passed as an extra.
                    intent.action = Intent.ACTION_VIEW
                    intent.setClassName(
                            "com.android.settings",
                            "com.android.setting.InstalledAppDetails"
                    )
                    intent.putExtra("com.android.settings.ApplicationPkgName", packageName)
                }
                startActivity(intent)
            }
            findViewById<TextView>(R.id.comment_on_our) -> {

                    try {
                        val uri = Uri.parse("market://details?id=$packageName")
                        val intent = Intent(Intent.ACTION_VIEW, uri)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        startActivity(intent)
                    } catch (e: Exception) {
                        ToastUtil.showShort("您的手机没有安装Android应用市场")
                        e.printStackTrace()
                    }

        }
            findViewById<RelativeLayout>(R.id.about_us) -> {
                // Opens AboutUsActivity through the same startActivity extension, with the clicked
                // row as its first argument, as the other rows do.
                startActivity(findViewById<RelativeLayout>(R.id.about_us), AboutUsActivity::class.java)
            }
        }
    }
}
