/*
 * Runs personal identity verification through RealNameAuthPresenter, which reports back through
 * the RealNameAuthMvpView callbacks overridden here. Every resume reloads the user record, and
 * getUserInfo switches the screen between the entry form and a read-only result. The SMS path
 * needs getIdentiFlow to store flowId before start_certification can submit, and its countdown
 * holds the send button for a minute. State shared across clicks and callbacks lives in isCheck,
 * isToCert and flowId and in the global GenApp identity fields.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.IdentiUrlVo
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.RealNameAuthMvpView
import com.garvonix.zhuling.ui.presenter.RealNameAuthPresenter
import com.garvonix.zhuling.widget.DateFormatter

import kotlinx.android.synthetic.main.activity_personal_real_name_auth.*

import javax.inject.Inject

/**
 * Des: 个人实名认证
 * Name, ID number and phone are checked with an SMS code (identiSms, then personAuth with the
 * returned flowId); "其他方式认证" opens the e-sign page from identiPerson instead, which comes back
 * through RealNameAuthActivity with isToCert. A pending GenApp.identiPage (1 enterprise, 2 soho)
 * is opened once personal verification succeeds.
 */
class PersonalRealNameAuthActivity : BaseActivity(), RealNameAuthMvpView {

    @Inject
    lateinit var mPresenter: RealNameAuthPresenter

    /**
     * Agreement checkbox state, flipped by ll_check; checkInput rejects every action except
     * opening the agreement page while it is false.
     */
    var isCheck = false
    /**
     * Tells getUserInfo to toast the outcome once and then clear itself; resumeViews overwrites it
     * from the intent extra, default false, on every resume.
     */
    var isToCert = false
    /**
     * Empty until getIdentiFlow stores the id from an SMS send; each resend replaces it, and
     * start_certification refuses to submit while it is empty.
     */
    var flowId = ""

    /**
     * Created on the first send and reused for later ones; cancelled in onDestroy.
     */
    private var timeCount: TimeCount? = null

    /**
     * In milliseconds; with the 1000 ms interval the send button counts down from about 60s.
     */
    private val totalTime = 60000//倒计时时间

    private val spaceTime = 1000//倒计时间隔

    override fun getContentViewId(): Int = R.layout.activity_personal_real_name_auth

    override fun initViews() {
        tv_title.text = "个人实名认证"
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        // Prefilled with the phone saved under user_phone, or left blank when none is stored.
        et_phone.setText(GenApp.preferencesHelper.getStringConfig("user_phone") ?: "")

        tv_get_code.setOnClickListener(this)
        start_certification.setOnClickListener(this)
        tv_other_auth.setOnClickListener(this)
        tv_service.setOnClickListener(this)

        ll_check.setOnClickListener {
            isCheck = !isCheck
            if (isCheck) {
                iv_check.setImageResource(R.mipmap.icon_check)
            } else {
                iv_check.setImageResource(R.mipmap.icon_un_check)
            }
        }
    }

    /**
     * Runs on every resume, so returning from the e-sign page re-reads isToCert and reloads the
     * user record that getUserInfo renders.
     */
    override fun resumeViews() {
        isToCert = intent.getBooleanExtra("isToCert", false)
        mPresenter.getInformation(GenApp.sUid)
    }

    /**
     * mPresenter is lateinit, so injection has to come before attachView.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        // Read and trimmed on every click, though only three branches use them.
        val name = et_name.text.toString().trim()
        val idNo = et_card.text.toString().trim()
        when (v) {
            tv_get_code -> {
                val phone = et_phone.text.toString().trim()
                if (checkInput(name, idNo)) {
                    // The agreement and both fields are checked first, so a bad phone number is
                    // reported only after those pass.
                    if (CommonUtil.isPhoneNumber(phone)) {
                        mPresenter.identiSms(phone, idNo, name)
                    } else {
                        ToastUtil.showShort("手机号不合法")
                    }
                }
            }
            start_certification -> {
                if (!checkInput(name, idNo)) {
                    return
                }
                if (flowId.isEmpty()) {
                    ToastUtil.showShort("请先获取验证码")
                    return
                }
                val code = et_code.text.toString().trim()
                if (code.isEmpty()) {
                    ToastUtil.showShort("请输入验证码")
                    return
                }
                mPresenter.personAuth(flowId, code)
            }
            tv_other_auth -> {
                if (checkInput(name, idNo)) {
                    // Raised before identiPerson; getUserInfo reads it to decide whether to toast
                    // a result.
                    isToCert = true
                    mPresenter.identiPerson(GenApp.sUid, idNo, name)
                }
            }
            tv_service -> {
                val bundle = Bundle()
                // The agreement page opens in WebViewActivity, with its address and title passed
                // under the uri and title keys.
                bundle.putString("uri", "http://portal.example/H5/xinxishouquan")
                bundle.putString("title", "信息授权服务协议")
                startActivity(this, tv_service, WebViewActivity::class.java, bundle)
            }
        }
    }

    /**
     * The agreement first, then the fields in screen order.
     */
    private fun checkInput(name: String, idNo: String): Boolean {
        if (!isCheck) {
            ToastUtil.showShort("请阅读并同意《信息授权服务协议》")
            return false
        }
        if (name.isEmpty()) {
            ToastUtil.showShort("请输入真实姓名")
            return false
        }
        if (idNo.isEmpty()) {
            ToastUtil.showShort("请输入身份证号")
            return false
        }
        return true
    }

    override fun getIdentiFlow(it: String) {
        // The countdown starts here, when a flow id arrives, rather than on the tap.
        flowId = it
        ToastUtil.showShort("验证码发送成功")
        startTimer()
    }

    override fun onSuccess() {
        ToastUtil.showShort("认证成功")
        // Only raises 0 to 1, updating memory and the user_identi preference together; any other
        // value is kept.
        if (GenApp.identi == 0) {
            GenApp.identi = 1
            GenApp.preferencesHelper.saveConfig("user_identi", 1)
        }
        // An enterprise or soho choice that was sent here first opens now, once.
        when (GenApp.identiPage) {
            // identiPage is cleared before navigating so the pending page opens once, and this
            // screen finishes; any other value reloads the user record to show the result view.
            1 -> {
                GenApp.identiPage = 0
                startActivity(start_certification, EnterpriseRealNameAuthActivity::class.java)
                finish()
            }
            2 -> {
                GenApp.identiPage = 0
                startActivity(start_certification, SohoRealNameAuthActivity::class.java)
                finish()
            }
            else -> mPresenter.getInformation(GenApp.sUid)
        }
    }

    override fun getUserInfo(it: UserVo) {
        // A missing identity record counts as 0, not verified, and the value is stored both in
        // memory and under user_identi.
        val identi = it.identi?.isIdenti ?: 0
        GenApp.identi = identi
        GenApp.preferencesHelper.saveConfig("user_identi", identi)
        if (identi != 0) {
            if (isToCert) {
                ToastUtil.showShort("认证成功")
                isToCert = false
            }
            // Verified: the read-only block replaces the form.
            rl_show.visibility = View.VISIBLE
            rl_edit.visibility = View.GONE
            tv_name.text = it.identi?.name
            tv_card.text = it.identi?.idNo
            // ptime is shown date-only via getShortTime2; when it is null the label reads 暂无.
            tv_time.text = it.identi?.ptime?.let { time -> DateFormatter.getShortTime2(time) } ?: "暂无"
        } else {
            // Unverified: the form stays visible, and only a pending e-sign attempt is reported as
            // failed.
            if (isToCert) {
                ToastUtil.showShort("认证失败")
                isToCert = false
            }
        }
    }

    override fun getUrl(it: IdentiUrlVo) {
        // Opens the e-sign url with whatever app handles ACTION_VIEW.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it.url)))
    }

    /**
     * Timer Task
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {//计时完毕
            // Re-enables sending and relabels the button once the countdown ends.
            tv_get_code.isClickable = true
            tv_get_code.text = "重新获取"
            tv_get_code.setTextColor(ofColor(this@PersonalRealNameAuthActivity, R.color.liji_c_blue))
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程
            // Kept unclickable on every tick so a tap cannot start another send mid-countdown.
            tv_get_code.isClickable = false
            // Whole seconds by integer division: 45300 ms left shows 45s.
            tv_get_code.text = (millisUntilFinished / 1000).toString() + "s"
            tv_get_code.setTextColor(ofColor(this@PersonalRealNameAuthActivity, R.color.grey_aa))
        }
    }

    private fun startTimer() {
        // One timer is created lazily; each start() runs it again from the full totalTime.
        if (timeCount == null) {
            timeCount = TimeCount(totalTime.toLong(), spaceTime.toLong())
        }
        timeCount!!.start()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no tick or finish touches the views after the
        // activity is gone.
        timeCount?.cancel()
        super.onDestroy()
    }
}
