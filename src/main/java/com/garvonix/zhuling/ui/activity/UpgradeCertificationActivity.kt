/*
 * Lets the user pick personal, enterprise or individual-business (soho) certification and opens
 * the matching authentication screen. Enterprise and soho require personal verification first:
 * when the shared GenApp.identi is 0, a prompt offers personal verification instead. Before each
 * launch the code writes GenApp.identiPage to record which path led to the personal screen: 0 for
 * a direct choice, 1 for enterprise, 2 for soho.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.SettingMvpView
import com.garvonix.zhuling.ui.presenter.SettingPresenter
import com.garvonix.zhuling.widget.dialog.Prompt3Dialog

import kotlinx.android.synthetic.main.activity_upgrade_certification.*

import javax.inject.Inject

/*
*  升级认证
* */
class UpgradeCertificationActivity:BaseActivity(),SettingMvpView {

    @Inject
    lateinit var mPresenter:SettingPresenter

    override fun getContentViewId(): Int = R.layout.activity_upgrade_certification

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun initViews() {

        tb_setting.setNavigationOnClickListener{
            onBackPressed()
        }
        tb_setting.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_setting_title.setText("升级认证")
        personal.setOnClickListener(this)
        enterprise.setOnClickListener(this)
        soho.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        if(v == personal){
            //个人实名
            GenApp.identiPage = 0
            startActivity(this@UpgradeCertificationActivity,personal,PersonalRealNameAuthActivity::class.java)

        }else if(v == enterprise ){

            // Without personal verification a prompt appears instead of the enterprise screen; its
            // callback sets identiPage to 1 before opening personal verification.
            if(GenApp.identi == 0){

                Prompt3Dialog(this@UpgradeCertificationActivity,"企业认证",
                    "你需要先进行个人实名认证！"){
                    //个人实名
                    GenApp.identiPage = 1
                    startActivity(this@UpgradeCertificationActivity,enterprise,PersonalRealNameAuthActivity::class.java)
                }.show()
            }else {
                // Resets identiPage, clearing a 1 or 2 that an earlier prompt may have left in the
                // shared state.
                GenApp.identiPage = 0
                //升级企业认证
                startActivity(this@UpgradeCertificationActivity,enterprise,EnterpriseRealNameAuthActivity::class.java)
            }
        }else if(v == soho){
            // Same gate as the enterprise branch, with identiPage 2 marking the soho path.
            if(GenApp.identi == 0){

                Prompt3Dialog(this@UpgradeCertificationActivity,"个体户认证",
                    "你需要先进行个人实名认证！"){
                    //个人实名
                    GenApp.identiPage = 2
                    startActivity(this@UpgradeCertificationActivity,soho,PersonalRealNameAuthActivity::class.java)
                }.show()
            }else {
                // Reset for the same reason as in the enterprise branch.
                GenApp.identiPage = 0
                //升级个体户认证
                startActivity(this@UpgradeCertificationActivity,soho,SohoRealNameAuthActivity::class.java)
            }

        }
    }

}
