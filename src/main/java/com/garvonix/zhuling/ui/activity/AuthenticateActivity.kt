/*
 * Lets the user replace their phone number by entering a new number and an SMS code. The get_code
 * button asks the injected AuthenticatePresenter to send a code and starts a 60-second countdown
 * on that button. The tv_complete button sends the user id, number and code to the presenter. The
 * presenter answers through the AuthenticateMvpView callbacks fetchSms and onSuccess, and
 * onSuccess stores the number under the "user_phone" key that AuthenticatePhoneActivity reads. The
 * presenter has to be injected and attached in onActivityInject before any click reaches onClick,
 * and the single countdown timer is reused across requests and cancelled in onDestroy.
 */
package com.garvonix.zhuling.ui.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.AuthenticateMvpView
import com.garvonix.zhuling.ui.presenter.AuthenticatePresenter
import com.garvonix.zhuling.widget.ext.onFocusChange

import kotlinx.android.synthetic.main.activity_authenticate.*

import javax.inject.Inject

/**
 * Screen for entering a new phone number and its SMS code; on success it keeps the new number,
 * shows a toast and closes itself.
 */
class AuthenticateActivity : BaseActivity(), AuthenticateMvpView, View.OnClickListener {

    /**
     * Filled by the Dagger component in onActivityInject; because it is lateinit, reading it
     * before injection throws.
     */
    @Inject
    lateinit var mPresenter: AuthenticatePresenter

    /**
     * Created on the first code request and reused after that, so only one countdown ever drives
     * get_code.
     */
    private var timeCount: TimeCount? = null

    private val totalTime = 60000//倒计时时间

    private val spaceTime = 1000//倒计时间隔

    /**
     * Presenter callback for a successful code request; it only shows a toast, because the
     * countdown already started when the button was clicked.
     */
    override fun fetchSms() {
        ToastUtil.showShort("验证码发送成功")
    }

    override fun onSuccess() {
        // The field is read when the callback arrives, so the saved value is whatever tv_phone
        // holds at that moment, trimmed.
        GenApp.preferencesHelper.saveConfig("user_phone", tv_phone.text.toString().trim())
        ToastUtil.showShort("修改手机号成功")
        finish()
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        tv_complete.setOnClickListener(this)
        get_code.setOnClickListener(this)

        tv_phone.onFocusChange(iv_quick_phone_delete)

        iv_quick_phone_delete.setOnClickListener {
            tv_phone.setText("")
        }

        tv_phone.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence,start: Int, before: Int, count: Int) {
                // Whitespace-only input counts as empty, so typing "  " keeps the delete icon
                // GONE.
                if (tv_phone.text.toString().trim().isEmpty()) {
                    iv_quick_phone_delete.visibility = View.GONE
                } else {
                    iv_quick_phone_delete.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        verif_code.onFocusChange(iv_code_delete)

        iv_code_delete.setOnClickListener {
            verif_code.setText("")
        }

        verif_code.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence,start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence,start: Int, before: Int, count: Int) {
                if (verif_code.text.toString().trim().isEmpty()) {
                    iv_code_delete.visibility = View.GONE
                } else {
                    iv_code_delete.visibility = View.VISIBLE
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // Attached only after injection, since mPresenter is lateinit and needs this view to
        // deliver its callbacks.
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        // Compares the clicked view by equality with the synthetic view properties; clicks from
        // any other view match no branch and do nothing.
        when (v) {
            get_code -> {
                val phone = tv_phone.text.toString().trim()
                if (phone.isEmpty()) {
                    ToastUtil.showShort("请输入新手机号")
                    return
                }
                // The countdown starts before the request is issued and does not depend on the
                // result of the request.
                startTimer()
                mPresenter.fetchSms(phone, 2)


            }
            tv_complete -> {
                val code = verif_code.text.toString().trim()
                val phone = tv_phone.text.toString().trim()
                // The phone number is checked before the code, so when both fields are empty only
                // the first toast is shown.
                if (phone.isEmpty()) {
                    ToastUtil.showShort("请输入新手机号")
                    return
                }
                if (code.isEmpty()) {
                    ToastUtil.showShort("请输入验证码")
                    return
                }
                mPresenter.phone(GenApp.sUid, phone, code)

            }
        }
    }
    /**
     * Timer Task
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onFinish() {//计时完毕
            get_code.let {
                it.isClickable = true
                it.text = "重新获取"
                it.setTextColor(ofColor(this@AuthenticateActivity, R.color.liji_c_blue))
            }
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程
            get_code.let {
                it.isClickable = false
                // Integer division drops the remainder, so 59500 ms left shows as "59s".
                it.text = (millisUntilFinished / 1000).toString() + "s"
                it.setTextColor(ofColor(this@AuthenticateActivity, R.color.grey_aa))
            }
        }
    }

    /**
     * Calling start() on the existing timer begins a fresh 60000 ms run with 1000 ms ticks, and
     * onTick keeps get_code unclickable until onFinish.
     */
    private fun startTimer() {
        if (timeCount == null) {
            timeCount = TimeCount(totalTime.toLong(), spaceTime.toLong())
        }
        timeCount!!.start()
    }

    override fun onDestroy() {
        // Stops pending ticks so that onTick and onFinish cannot touch get_code after the activity
        // is destroyed.
        timeCount?.cancel()
        super.onDestroy()
    }

    override fun getContentViewId(): Int = R.layout.activity_authenticate
}
