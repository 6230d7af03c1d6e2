/*
 * Shows a screen with a confirm button that, after checks on GenApp state, asks the presenter to
 * apply for a quota. When CommonUtils.judgeIdenti() is true, or GenApp.businessAuth is -1, 0 or 2,
 * a RealAuthDialog is shown instead of sending the request. A successful application logs an
 * analytics event and fetches the user's information. Its quotaState is stored before moving to
 * the result screen and closing this one.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.CargoMiningMvpView
import com.garvonix.zhuling.ui.presenter.CargoMiningPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.RealAuthDialog
import com.umeng.analytics.MobclickAgent

import kotlinx.android.synthetic.main.activity_cargo_mining.*

import javax.inject.Inject

class CargoMiningActivity : BaseActivity(), CargoMiningMvpView {

    @Inject
    lateinit var mPresenter : CargoMiningPresenter

    override fun getContentViewId(): Int {
        return R.layout.activity_cargo_mining
    }

    override fun initViews() {
        tb_career.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_career.setNavigationOnClickListener { onBackPressed() }
        tv_confirm.setOnClickListener {
            if (CommonUtils.judgeIdenti()){
                RealAuthDialog(this).show()
            }else{
                // For these auth values the dialog is created with a second argument of 2, unlike
                // the branch above.
                when(GenApp.businessAuth){
                    -1,
                    0,
                    2 ->
                        RealAuthDialog(this, 2).show()
                    else -> mPresenter.quota()
                }
            }
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)

        mPresenter.attachView(this)
    }

    override fun onClick(v: View) {

    }

    /**
     * Called after quota() succeeds. Records an "applyQuota" event with this class's simple name
     * and the current time, then requests the user's information for GenApp.sUid.
     */
    override fun initSuccess() {
        MobclickAgent.onEventObject(this, "applyQuota", HashMap<String, Any>().apply {
            this["page"] = this@CargoMiningActivity.javaClass.simpleName
            this["date"] = DateFormatter.getLongTime2(System.currentTimeMillis())
        })

        ToastUtil.showShort("申请成功")
        mPresenter.getInformation(GenApp.sUid)
    }

    /**
     * Stores quotaState in GenApp, using 0 when it is null, then opens
     * QualificationAuthResultActivity with type 6. It finishes afterwards so that going back does
     * not return to this screen.
     */
    override fun getUserInfo(it: UserVo) {
        GenApp.quotaState = it.quotaState?:0
        var bundle = Bundle().apply {
            putInt("type", 6)
        }
        CommonUtil.startActivity(this, tv_confirm, QualificationAuthResultActivity::class.java, bundle)
        finish()
    }

}
