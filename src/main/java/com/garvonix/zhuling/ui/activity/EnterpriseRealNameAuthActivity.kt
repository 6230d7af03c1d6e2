/*
 * Runs the enterprise real-name certification screen: a form for the enterprise name, credit code,
 * legal person's name and ID, and a read-only panel for an existing certification. Dagger injects
 * the presenter and attaches this view. Each resume asks the presenter for the user's data, and
 * getUserInfo chooses which panel to show. Submitting checks the agreement box and the fields,
 * then calls identiOrg. isToCert links that submission to the result toast shown later.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.IdentiUrlVo
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.RealNameAuthMvpView
import com.garvonix.zhuling.ui.presenter.RealNameAuthPresenter
import com.garvonix.zhuling.widget.DateFormatter

import kotlinx.android.synthetic.main.activity_enterprise_real_name_auth.*

import javax.inject.Inject

/**
 * Des: 企业实名认证
 */

class EnterpriseRealNameAuthActivity : BaseActivity(), RealNameAuthMvpView {

    /**
     * Injected and attached to this view in onActivityInject; all server requests from this screen
     * go through it.
     */
    @Inject
    lateinit var mPresenter: RealNameAuthPresenter

    /**
     * Whether the authorization agreement is accepted; submission is refused while false.
     */
    var isCheck = false
    /**
     * Pending-result flag: getUserInfo shows a success or failure toast only while it is true,
     * then clears it.
     */
    var isToCert = false
    override fun getContentViewId(): Int {
        return R.layout.activity_enterprise_real_name_auth

    }

    override fun initViews() {
        tv_title.text = "企业实名认证"
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        start_certification.setOnClickListener(this)
        tv_service.setOnClickListener(this)

        // Flips the state and swaps the icon in the same step, so the image always matches
        // isCheck.
        ll_check.setOnClickListener {
            isCheck = !isCheck
            if (isCheck) {
                iv_check.setImageResource(R.mipmap.icon_check)
            } else {
                iv_check.setImageResource(R.mipmap.icon_un_check)

            }

        }
    }

    override fun resumeViews() {
        // Read again from the launching intent on every resume, defaulting to false.
        isToCert = intent.getBooleanExtra("isToCert", false)
        // The response comes back through getUserInfo.
        mPresenter.getInformation(GenApp.sUid)


    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View) {
        if (v == start_certification) {
            // Checks run in order: agreement, enterprise name, code, legal person name, ID number;
            // the first failure shows a toast and stops.
            if (!isCheck) {
                ToastUtil.showShort("请阅读并同意《信息授权服务协议》")
                return
            }

            val name = et_name.text.toString().trim()
            val idNo = et_card.text.toString().trim()
            val enterPriseName = et_enterprise_name.text.toString().trim()
            val enterPriseCode = et_social_credit_code.text.toString().trim()
            if (enterPriseName.isEmpty()) {
                ToastUtil.showShort("请输入企业名称")
                return
            }
            if (enterPriseCode.isEmpty()) {
                ToastUtil.showShort("请输入社会信用代码或工商注册号")
                return
            }
            if (name.isEmpty()) {
                ToastUtil.showShort("请输入法人真实姓名")
                return
            }
            if (idNo.isEmpty()) {
                ToastUtil.showShort("请输入法人身份证")
                return
            }

            // Set before the request so the following getUserInfo reports the outcome.
            isToCert = true
            mPresenter.identiOrg(GenApp.sUid, idNo, name, enterPriseName, enterPriseCode)
        } else if (v == tv_service) {
            val bundle = Bundle()
            bundle.putString("uri", "http://portal.example/H5/xinxishouquan")
            bundle.putString("title", "信息授权服务协议")
            startActivity(this, tv_service, WebViewActivity::class.java, bundle)
        }

    }


    override fun getUserInfo(it: UserVo) {
        // Status 2 counts as certified. The form is hidden and the panel is filled from identi. A
        // null identi or qyTime throws here.
        if (it.identi!!.isIdenti == 2) {

            if (isToCert) {
                ToastUtil.showShort("认证成功")
                isToCert = false
            }
            rl_show.visibility = View.VISIBLE
            rl_edit.visibility = View.GONE
            tv_enterprise_name.text = it.identi!!.qyName
            tv_id_no.text = it.identi!!.qyNo
            tv_name.text = it.identi!!.qyFr
            tv_card.text = it.identi!!.frNo
            tv_time.text = DateFormatter.getShortTime2(it.identi!!.qyTime!!)
        } else {
            // Any other status leaves the form showing; the failure toast appears only after a
            // submission.
            if (isToCert) {
                ToastUtil.showShort("认证失败")
                isToCert = false
            }
        }

    }

    override fun onSuccess() {
    }

    override fun getIdentiFlow(it: String) {
    }

    /**
     * Opens the returned url with any app that handles ACTION_VIEW.
     */
    override fun getUrl(it: IdentiUrlVo) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
    }
}
