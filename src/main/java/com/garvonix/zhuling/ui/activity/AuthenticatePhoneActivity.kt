/*
 * Confirms the stored phone number with an SMS code and then opens a follow-up screen. The number
 * comes from the "user_phone" preference, and the mode comes from the "type" intent extra. The
 * get_code button asks AuthenticatePresenter for a code, passing a numeric argument that depends
 * on the mode, and starts a 60-second countdown. The tv_complete button sends the number and code
 * to validate. On the onSuccess callback, mode 0 opens AuthenticateActivity and any other mode
 * opens CancellationConfirmActivity, and then this screen finishes. The presenter is injected and
 * attached in onActivityInject, and the reused countdown is cancelled in onDestroy.
 */
package com.garvonix.zhuling.ui.activity

import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.AuthenticateMvpView
import com.garvonix.zhuling.ui.presenter.AuthenticatePresenter
import com.garvonix.zhuling.widget.ext.onFocusChange

import kotlinx.android.synthetic.main.activity_authenticate_phone.*

import javax.inject.Inject

class AuthenticatePhoneActivity : BaseActivity(), AuthenticateMvpView, View.OnClickListener {

    @Inject
    lateinit var mPresenter: AuthenticatePresenter

    private var timeCount: TimeCount? = null

    private val totalTime = 60000//倒计时时间

    private val spaceTime = 1000//倒计时间隔

    /**
     * Read from the "type" extra in initViews and 0 when that extra is absent; 0 selects the
     * AuthenticateActivity path and every other value selects the cancellation path.
     */
    var type = 0
    /**
     * Loaded once in initViews from the key that AuthenticateActivity writes; it falls back to an
     * empty string when nothing is stored and is not re-read later.
     */
    var phone:String = ""

    override fun fetchSms() {
        ToastUtil.showShort("验证码发送成功")
    }

    override fun onSuccess() {
        // Only mode 0 shows a toast before moving on to the next screen.
        if (type == 0) {
            ToastUtil.showShort("验证身份成功")
            startActivity(this,tv_right,AuthenticateActivity::class.java)
        } else {
            startActivity(this,tv_right,CancellationConfirmActivity::class.java)
        }
        finish()
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        type = intent.getIntExtra("type",0)
        phone = GenApp.preferencesHelper.getStringConfig("user_phone")?: ""
        tv_phone.text = phone
        tv_complete.setOnClickListener(this)
        get_code.setOnClickListener(this)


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
                // Updates the complete button's look after every edit of the code.
                initBtnChange()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })

        // Sets the initial dimmed state, because the watcher runs only on later edits.
        initBtnChange()

    }

    /**
     * Changes only opacity: tv_complete stays clickable at 0.6, and onClick repeats the empty-code
     * check. For example, "  " trims to empty and gives 0.6.
     */
    private fun initBtnChange() {
        if (verif_code.text.toString().trim().isNotEmpty()) {
            tv_complete.alpha = 1.0f
        } else {
            tv_complete.alpha = 0.6f
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            get_code -> {
                // The countdown starts first, and the request then sends the stored number with a
                // second argument chosen by type.
                startTimer()

                if (type == 0) {
                    mPresenter.fetchSms(phone,1)
                } else {
                    mPresenter.fetchSms(phone,3)
                }
            }
            tv_complete -> {
                val code = verif_code.text.toString().trim()
                if (code.isEmpty()) {
                    ToastUtil.showShort("请输入验证码")
                    return
                }
                // Validates against the stored number rather than a field the user can edit.
                mPresenter.validate(phone,code)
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
                it.setTextColor(ofColor(this@AuthenticatePhoneActivity, R.color.liji_c_blue))
            }
        }

        override fun onTick(millisUntilFinished: Long) {//计时过程
            get_code.let {
                it.isClickable = false
                it.text = (millisUntilFinished / 1000).toString() + "s"
                it.setTextColor(ofColor(this@AuthenticatePhoneActivity, R.color.grey_aa))
            }
        }
    }

    private fun startTimer() {
        if (timeCount == null) {
            timeCount = TimeCount(totalTime.toLong(), spaceTime.toLong())
        }
        timeCount!!.start()
    }

    override fun onDestroy() {
        // Stops pending ticks so the timer cannot update get_code after the activity is destroyed.
        timeCount?.cancel()
        super.onDestroy()
    }

    override fun getContentViewId(): Int = R.layout.activity_authenticate_phone
}
