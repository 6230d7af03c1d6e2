/*
 * Serves as the hub for real-name verification: three rows open personal, enterprise or soho
 * verification, and a URI that arrives with the launching or a new intent is routed to the next
 * page. The shared GenApp.identiPage value links these two paths. Clicking enterprise or soho
 * before personal verification stores 1 or 2, and goToAuth later reads that value to jump straight
 * to the stored page, then resets it to 0. The presenter is injected and attached in
 * onActivityInject.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.SettingMvpView
import com.garvonix.zhuling.ui.presenter.SettingPresenter
import com.garvonix.zhuling.widget.dialog.Prompt3Dialog

import javax.inject.Inject

class RealNameAuthActivity : BaseActivity(),SettingMvpView {

    /**
     * Injected in onActivityInject; because it is lateinit, reading it before that call throws.
     */
    @Inject
    lateinit var mPresenter: SettingPresenter

    override fun initViews() {
        findViewById<Toolbar>(R.id.tb_setting).setNavigationOnClickListener { onBackPressed() }
        findViewById<Toolbar>(R.id.tb_setting).setNavigationIcon(R.mipmap.icon_back_arrow)
        findViewById<TextView>(R.id.tv_setting_title).text="实名认证"
        // This activity is the click listener for all three rows, and onClick tells them apart by
        // comparing the clicked view with each row.
        findViewById<RelativeLayout>(R.id.personal).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.enterprise).setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.soho).setOnClickListener(this)

    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A URI that arrives while the activity is already running is routed the same way as the
        // one on the launching intent.
        goToAuth(intent!!.data)
    }

    /**
     * The launching intent's URI is routed through goToAuth once; it is then cleared, so a later
     * resume opens nothing again.
     */
    override fun resumeViews() {
        super.resumeViews()
        var intent =getIntent()
        var data= intent.getData()
        goToAuth(data)
        intent.data = null

    }

    fun goToAuth(data: Uri?) {

        if (data != null) {
            Log.d("企业实名认证-------", "url+++++++++++++++++       " + data.toString())
            //url后面的参数
            val type=data.getQueryParameter("type")
            // Nothing happens unless the URI has a non-empty type query parameter. A pending
            // identiPage choice takes priority over type: for example, identiPage 2 with type=0
            // opens soho verification, not personal.
            if(!type.isNullOrEmpty()){
                when(GenApp.identiPage){
                    1 ->{
                        GenApp.identiPage = 0
                        startActivity(findViewById<RelativeLayout>(R.id.enterprise), EnterpriseRealNameAuthActivity::class.java)
                    }
                    2->{
                        GenApp.identiPage = 0
                        startActivity(findViewById<RelativeLayout>(R.id.soho), SohoRealNameAuthActivity::class.java)
                    }

                    else->{
                        // With no pending choice, type 0 opens personal verification and type 1
                        // opens enterprise verification, each with isToCert set to true; any other
                        // value opens nothing.
                        when(type){
                            "0"->{
                                val bundle = Bundle()
                                bundle.putBoolean("isToCert",true)
                                startActivity(findViewById<RelativeLayout>(R.id.personal), PersonalRealNameAuthActivity::class.java, bundle)
                            }
                            "1"->{
                                val bundle = Bundle()
                                bundle.putBoolean("isToCert",true)
                                startActivity(findViewById<RelativeLayout>(R.id.enterprise), EnterpriseRealNameAuthActivity::class.java, bundle)
                            }
                        }
                    }
                }

            }
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // The component must inject mPresenter before attachView runs, or the lateinit access
        // fails.
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_real_name_auth

    override fun onClick(v: View?) {
        if(v==findViewById<RelativeLayout>(R.id.personal)){
            // Resetting to 0 drops any pending choice left over from an earlier detour, so a later
            // URI is routed by its type alone.
            GenApp.identiPage = 0
            startActivity(findViewById<RelativeLayout>(R.id.personal), PersonalRealNameAuthActivity::class.java)
        }else if(v==findViewById<RelativeLayout>(R.id.enterprise)){
            // When GenApp.identi is 0, the lambda passed to Prompt3Dialog opens the personal page
            // first, and identiPage records enterprise as the page goToAuth should open
            // afterwards.
            if(GenApp.identi==0){
                Prompt3Dialog(this, "企业认证", "你需要先进行个人实名认证！"){
                    GenApp.identiPage = 1
                    startActivity(findViewById<RelativeLayout>(R.id.enterprise), PersonalRealNameAuthActivity::class.java)
                }.show()
            }else{
                GenApp.identiPage = 0
                startActivity(findViewById<RelativeLayout>(R.id.enterprise), EnterpriseRealNameAuthActivity::class.java)
            }
        }else if(v== findViewById<RelativeLayout>(R.id.soho)){
            // Same detour as for enterprise, except that identiPage 2 makes goToAuth open soho
            // verification afterwards.
            if(GenApp.identi==0){
                Prompt3Dialog(this, "个体户认证", "你需要先进行个人实名认证！"){
                    GenApp.identiPage = 2
                    startActivity(findViewById<RelativeLayout>(R.id.enterprise), PersonalRealNameAuthActivity::class.java)
                }.show()
            }else{
                GenApp.identiPage = 0
                startActivity(findViewById<RelativeLayout>(R.id.soho), SohoRealNameAuthActivity::class.java)
            }
        }
    }
}
