/*
 * Drives a password-reset screen. The user enters a phone number, requests an SMS code, then types
 * the code and a new password and submits. Three text watchers keep each field's clear icon and
 * the confirm button's opacity in step with the input. onClick checks the input before handing it
 * to the injected presenter. A TimeCount countdown locks the code button after each request, and
 * loginSuccess wipes the session before opening the login screen with status 1.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.network.RetrofitInterceptor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.RetrievePasswordMvpView
import com.garvonix.zhuling.ui.presenter.RetrievePasswordPresenter
import com.garvonix.zhuling.widget.ext.onFocusChange

import kotlinx.android.synthetic.main.activity_retrieve_password.*

import javax.inject.Inject

class RetrievePasswordActivity: BaseActivity(), RetrievePasswordMvpView, View.OnClickListener {

    /**
     * This is filled in onActivityInject, and because it is lateinit, any click handled before
     * injection would throw.
     */
    @Inject
    lateinit var mPresenter: RetrievePasswordPresenter

    /**
     * Created on the first code request and reused for later ones; it stays null until then, so
     * onDestroy cancels only when a timer exists.
     */
    private var timeCount: TimeCount?=null

    /**
     * With 60000 ms in total and 1000 ms ticks, the button label counts down in whole seconds from
     * about 60 before onFinish restores it.
     */
    private val totalTime: Long = 60000 //总时长
    private val spaceTime: Long = 1000 //间隔时间

    override fun getContentViewId(): Int {
        return R.layout.activity_retrieve_password
    }

    /**
     * MVP view callback that only shows a toast; the countdown was already started in onClick
     * before the presenter call.
     */
    override fun fetchSms() {
        ToastUtil.showShort("已发送短信验证码")
    }

    override fun initViews() {
        iv_retrieve_back.setOnClickListener{
            onBackPressed()
        }
        iv_set_password_isshow.setOnClickListener(this)
        et_set_password.setOnClickListener(this)
        tv_obtain.setOnClickListener(this)
        bt_confirm.setOnClickListener(this)

        // The password starts hidden, and this exact inputType value is what onClick compares
        // against to decide which way to toggle.
        iv_set_password_isshow.setImageResource(R.mipmap.icon_psd_invisible)
        et_set_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        // Each field is paired with its own clear icon here.
        et_phone.onFocusChange(iv_phone_delete)
        et_code.onFocusChange(iv_code_delete)
        et_set_password.onFocusChange(iv_set_password_delete)
        iv_phone_delete.setOnClickListener {
            et_phone.setText("")
        }
        iv_code_delete.setOnClickListener {
            et_code.setText("")
        }
        iv_set_password_delete.setOnClickListener {
            et_set_password.setText("")
        }
        // Each watcher hides the clear icon when the text is blank after trimming, so spaces alone
        // count as empty, and then re-evaluates the confirm button.
        et_phone.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val numberStr = et_phone.text.toString()
                if (numberStr.trim().isEmpty()) {
                    iv_phone_delete.visibility = View.GONE
                } else {
                    iv_phone_delete.visibility = View.VISIBLE
                }
                initBtnChange()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        et_code.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val numberStr = et_code.text.toString()
                if (numberStr.trim().isEmpty()) {
                    iv_code_delete.visibility = View.GONE
                } else {
                    iv_code_delete.visibility = View.VISIBLE
                }
                initBtnChange()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        et_set_password.addTextChangedListener(object : TextWatcher {

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val numberStr = et_set_password.text.toString()
                if (numberStr.trim().isEmpty()) {
                    iv_set_password_delete.visibility = View.GONE
                } else {
                    iv_set_password_delete.visibility = View.VISIBLE
                }

                initBtnChange()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int,
                                           after: Int) {

            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Run once here so the button starts dimmed, since the watchers fire only on later edits.
        initBtnChange()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.tv_obtain -> { //获取短信按钮
                val phone = et_phone.text.toString().trim()

                if (!CommonUtil.isPhoneNumber(phone)) {
                    ToastUtil.showShort("手机号错误")
                    return
                }

                // Starting the countdown first locks the button at once, before the presenter call
                // is made.
                startTimer()

                //请求网络获取验证码
                mPresenter.fetchSms(phone)

            }
            R.id.iv_set_password_isshow -> {
                // Compares the whole flag combination: hidden (TEXT | PASSWORD) switches to
                // visible, any other value switches back to hidden, and the eye icon is swapped to
                // match.
                if (et_set_password.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    iv_set_password_isshow.setImageResource(R.mipmap.icon_psd_visible)
                    et_set_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    iv_set_password_isshow.setImageResource(R.mipmap.icon_psd_invisible)
                    et_set_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }

            R.id.bt_confirm->{
                // The checks run in order (phone, code, password), and the first failure shows its
                // toast and stops. All three values are trimmed, so a password of only spaces
                // counts as empty, and leading or trailing spaces are dropped before submission.
                val phone = et_phone.text.toString().trim()
                val password = et_set_password.text.toString().trim()
                val code = et_code.text.toString().trim()
                if (!CommonUtil.isPhoneNumber(phone)) {
                    ToastUtil.showShort("手机号错误")
                    return
                }
                if(code.isEmpty()){
                    ToastUtil.showShort("请输入验证码")
                    return
                }
                if(password.isEmpty()){
                    ToastUtil.showShort("请输入密码")
                    return
                }

                mPresenter.findPassword(phone,password,code)

            }
        }
    }

    /**
     * This only changes opacity: 0.6 when any trimmed field is blank, 1.0 otherwise. The button
     * stays clickable, and onClick repeats the checks with a phone-format test added.
     */
    private fun initBtnChange() {
        val phoneStr = et_phone.text.toString()
        val setPswStr = et_set_password.text.toString()
        val codeStr = et_code.text.toString()

        if (phoneStr.trim().isEmpty() || setPswStr.trim().isEmpty() || codeStr.trim().isEmpty()) {
            bt_confirm.alpha = 0.6f
        } else {
            bt_confirm.alpha = 1.0f
        }
    }

    //倒计时
    private fun startTimer(){
        // One instance is created and then started again on each later request.
        if (timeCount == null) {
            timeCount = TimeCount(totalTime, spaceTime)
        }
        timeCount!!.start()
    }

    override fun onDestroy() {
        // Cancelling stops pending ticks so they do not touch the views of a destroyed activity.
        timeCount?.cancel()
        super.onDestroy()
    }

    /**
     * An inner class, so the callbacks can reach the activity's views and use it as the colour
     * context.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {


        //计时过程
        override fun onTick(millisUntilFinished: Long) {
            // Set on every tick, so the button stays disabled for the whole countdown; onFinish
            // re-enables it and restores the colour.
            tv_obtain.isClickable = false
            // Integer division rounds down, so 59999 ms left shows "59s".
            tv_obtain.text = (millisUntilFinished / 1000).toString() + "s"
            tv_obtain.setTextColor(ofColor(this@RetrievePasswordActivity, R.color.grey_aa))
        }

        //计时完毕的方法
        override fun onFinish() {
            tv_obtain.isClickable = true
            tv_obtain.text = "重新获取"
            tv_obtain.setTextColor(ofColor(this@RetrievePasswordActivity, R.color.black_text))
        }
    }

    override fun onActivityInject() {
        // Builds the view component from the application-wide component, injects mPresenter, then
        // attaches this activity as the presenter's view.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun loginSuccess(){
        ToastUtil.showShort("密码重置成功")
        toLogin()
    }

    fun toLogin(){
        // Resets the user id, the interceptor token, in-memory app state and stored preferences so
        // no earlier session survives the reset; the bundle passes status 1 to LoginActivity.
        GenApp.sUid=0
        RetrofitInterceptor.setToken("YOUR_DEFAULT_TOKEN")
        GenApp.clear()
        GenApp.preferencesHelper.clear()
        val bundle = Bundle()
        bundle.putInt("status",1)
        startActivity(this,bt_confirm,LoginActivity::class.java,bundle)
    }

}
