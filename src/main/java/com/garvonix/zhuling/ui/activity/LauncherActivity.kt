/*
 * Runs the splash screen. It asks the presenter for banners, then either goes straight to
 * MainActivity or shows the first banner with a skip countdown. onNext restores the saved login
 * state into GenApp and RetrofitInterceptor, starts MainActivity, optionally passing the tapped
 * banner, and finishes. One Handler and one lazily built runnable drive the countdown. Skip,
 * details and onDestroy remove that runnable so a queued tick cannot call onNext again. XInstall
 * records install data on create and on each new intent.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.network.RetrofitInterceptor
import cn.garberio.appcore.ui.base.BaseActivity

import com.bumptech.glide.Glide
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.ui.mvpview.LauncherMvpView
import com.garvonix.zhuling.ui.presenter.LauncherPresenter
import com.xinstall.XInstall

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_launcher.*

class LauncherActivity : BaseActivity(), LauncherMvpView {

   override fun getContentViewId() = R.layout.activity_launcher

    @Inject
    lateinit var mPresenter: LauncherPresenter

    val handler = Handler()

    // Seconds left on the countdown. The first tick at 1s shows "3 跳过", then 2s shows "2" and 3s
    // shows "1". The tick at about 4s finds 0 and calls onNext.
    var duration = 3
    private val runnable by lazy {
        object:Runnable{
            override fun run() {
                if (duration <= 0){
                    //去首页
                    onNext()
                }else{
                    tv_skip.text = "${duration} 跳过"
                    duration--
                    handler.postDelayed(this,1000)
                }
            }

        }
    }

    override fun initViews() {
        //隐藏导航栏
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init()
        mPresenter.getBanner()
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
    }

    fun onNext(banner: BannerList? = null) {
        // The token is pushed into RetrofitInterceptor only when the stored value is non-empty.
        // The ids and flags below are copied into GenApp whatever preferences return.
        if (GenApp.preferencesHelper.getStringConfig("user_token")!!.isNotEmpty()){
            RetrofitInterceptor.setToken(GenApp.preferencesHelper.getStringConfig("user_token")!!)
        }
        GenApp.sUid = GenApp.preferencesHelper.getIntConfig("user_id")
        GenApp.purchaserId = GenApp.preferencesHelper.getIntConfig("user_purchaserid")
        GenApp.identi = GenApp.preferencesHelper.getIntConfig("user_identi")
        GenApp.isPersonalInfo = GenApp.preferencesHelper.getBooleanConfig("user_personal_info")
        val intent = Intent(this, MainActivity::class.java)
        // A banner is passed only from the details tap, so MainActivity can tell an ad click from
        // a normal start.
        if (banner != null){
            intent.putExtra("banner",banner)
        }
        startActivity(intent)
        finish()
    }

    override fun getBannerSuccess(imageList: List<BannerList>) {
        if (imageList.isEmpty()){
            //正常进入主页
            onNext()
        }else{
           con_ad_content.visibility = View.VISIBLE
            Glide.with(this).load(imageList.first().img).into(iv_ad)
            tv_skip.setOnClickListener {
                handler.removeCallbacks(runnable)
                onNext()
            }
            tv_details.setOnClickListener {
                handler.removeCallbacks(runnable)
                onNext(imageList.first())
            }

            handler.postDelayed(runnable,1000)

        }

    }

    override fun onDestroy() {
        super.onDestroy()

        handler.removeCallbacks(runnable)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        XInstall.saveInfoAndByLauncherActivityAndIntent(this, intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When this launcher opens on top of an existing task instead of as its root, it closes at
        // once so the running task shows. XInstall is then not called for that intent.
        if (!isTaskRoot) {
            finish()
            return
        }
        XInstall.saveInfoAndByLauncherActivityAndIntent(this, intent)
    }

}
