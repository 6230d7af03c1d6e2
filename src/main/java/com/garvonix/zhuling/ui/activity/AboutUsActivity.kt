/*
 * Shows the about screen: a toolbar with a back arrow, a version line read from the installed
 * package, and six items that each open WebViewActivity. initViews wires the views and registers
 * this activity as the click listener for every item. onClick then matches the clicked view and
 * passes a page address and a title to WebViewActivity in a Bundle. The synthetic view properties
 * read the inflated activity_about_us layout, so they resolve only once the layout from
 * getContentViewId is on screen.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

import kotlinx.android.synthetic.main.activity_about_us.*

class AboutUsActivity : BaseActivity() {
    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "关于我们"
        // Both values come from this app's own package info. For example, versionName 1.2.0 and
        // versionCode 12 display as the app name followed by v1.2.0(12).
        val versionName = packageManager.getPackageInfo(packageName, 0).versionName
        val versionCode = packageManager.getPackageInfo(packageName, 0).versionCode
        tv_version.text = getString(com.garvonix.zhuling.R.string.app_name) + "v" + versionName + "(" + versionCode + ")"

        // All six items share one listener, this activity, so every tap reaches onClick, which
        // tells them apart by view.
        service_agreement.setOnClickListener(this)
        privacy_policy.setOnClickListener(this)
        info_auth_service_agreement.setOnClickListener(this)
        house_rules.setOnClickListener(this)
        disclaimer.setOnClickListener(this)
        introduction_service_rules.setOnClickListener(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_about_us
    }

    // Builds a view component on the application-wide App.appComponent and injects into this
    // activity.
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    // Compares the clicked view with each synthetic property by equality. A view that matches no
    // branch is ignored.
    override fun onClick(v: View) {
        when (v) {
            service_agreement -> {
                // Every branch fills the same two keys, "uri" and "title", for WebViewActivity,
                // and passes the clicked view to startActivity with it. A new page needs its own
                // branch with these keys and a listener registered in initViews.
                var bundle = Bundle()
                bundle.putString("uri", "http://portal.sample.example/H5/fuwu")
                bundle.putString("title", "用户协议")
                startActivity(this,service_agreement,WebViewActivity::class.java,bundle)
            }
            privacy_policy -> {
                var bundle = Bundle()
                bundle.putString("uri", "http://portal.sample.example/H5/yinsi")
                bundle.putString("title", "隐私政策")
                startActivity(this,privacy_policy,WebViewActivity::class.java,bundle)
            }
            info_auth_service_agreement -> {
                var bundle = Bundle()
                bundle.putString("uri", "http://portal.sample.example/H5/xinxishouquan")
                bundle.putString("title", "信息授权服务协议")
                startActivity(this, info_auth_service_agreement, WebViewActivity::class.java, bundle)
            }
            house_rules -> {
                var bundle = Bundle()
                bundle.putString("uri", "http://portal.sample.example/H5/ruzhu")
                bundle.putString("title", "入驻规则")
                startActivity(this, house_rules, WebViewActivity::class.java, bundle)
            }
            disclaimer -> {
                var bundle = Bundle()
                bundle.putString("uri", "http://portal.sample.example/H5/mianze")
                bundle.putString("title", "免责声明")
                startActivity(this, disclaimer, WebViewActivity::class.java, bundle)
            }
            // Last branch: same Bundle pattern, opening the function introduction and service
            // rules page.
            introduction_service_rules -> {
                var bundle = Bundle()
                bundle.putString("uri", "http://portal.sample.example/H5/gongneng")
                bundle.putString("title", "功能介绍与服务规则")
                startActivity(this, introduction_service_rules, WebViewActivity::class.java, bundle)
            }
        }
    }
}
