/*
 * Runs an SMS-code phone login screen and hands sending codes and logging in to an injected
 * LoginPresenter. The login button only looks ready when a phone number, a code and the agreement
 * checkbox are all set. The presenter calls back loginSuccess, which stores the session in GenApp
 * globals and preferences and then requests the role; onRoleSuccess then picks the next screen
 * from the status extra. A CountDownTimer locks the send-code link for sixty seconds. The
 * event-bus registration in initViews pairs with the unregister in onDestroy, and lets a
 * "finish_login" message close the screen.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.network.RetrofitInterceptor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.LoginMvpView
import com.garvonix.zhuling.ui.presenter.LoginPresenter
import com.garvonix.zhuling.widget.NumberTextUtil
import com.garvonix.zhuling.widget.PhoneNumberTextWatcher
import com.garvonix.zhuling.widget.dialog.Commen3Dialog
import com.garvonix.zhuling.widget.ext.onFocusChange

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_login.*

import org.greenrobot.eventbus.Subscribe

//登录
class LoginActivity:BaseActivity(),LoginMvpView, View.OnClickListener {
    /**
     * Read from the launching intent, default 0; values 1 and 2 make back navigation open
     * MainActivity, and 2 also routes a successful login through ShowAdActivity with the banner.
     */
    var status =0
    /**
     * Read only when the extra exists; a value of 1 makes loginSuccess call agree on the presenter
     * and set the novice flag to true.
     */
    var novice =0
    /**
     * Passed on to ShowAdActivity or LoginPasswordActivity; stays null when the launching intent
     * had no banner.
     */
    var banner:BannerList? = null

    /**
     * Created on the first code request and reused afterwards; cancelled in onDestroy so no tick
     * updates views of a destroyed activity.
     */
    private var timeCount: TimeCount? = null
    /**延迟总时间*/
    private val totalTime = 60 * 1000
    /**计时周期*/
    private val spaceTime = 1000

    /**
     * Set in the login click handler just before smsLogin, so loginSuccess saves the number that
     * was actually submitted.
     */
    private var phone = ""
    private var password = ""
    /**
     * Agreement checkbox state toggled by ll_check; it starts false on every launch and login is
     * refused while it is false.
     */
    var isCheck =false
    /**
     * Filled in onActivityInject, which must run before any click handler or callback touches
     * mPresenter.
     */
    @Inject
    lateinit var mPresenter: LoginPresenter
    /**
     * The first lambda dials the service number; the second, run on the other dialog action, does
     * nothing.
     */
    override fun showFreezeTip() {
        Commen3Dialog(this,{
            CommonUtil.callPhone("000-0000 0000",this)
        },{}).show()
    }

    override fun onDestroy() {
        // Cancelled before super.onDestroy so no further onTick or onFinish runs against this
        // activity.
        timeCount?.cancel()
        super.onDestroy()
        GenApp.bus.unregister(this)
    }
    @Subscribe
    fun message (event: MessageEvent){
        // Every MessageEvent posted on GenApp.bus arrives here, but only "finish_login" is
        // handled. onRoleSuccess posts it after starting ShowAdActivity, so this instance closes
        // itself through the bus.
        when(event.msg){
            "finish_login" ->{
                finish()
            }
        }
    }
    override fun getContentViewId(): Int {
        return R.layout.activity_login
    }

    /**
     * Registers on the bus, reads the extras, wires the listeners, builds the agreement tip, fills
     * in the saved phone, attaches watchers, then sets the initial icon and button state.
     */
    override fun initViews() {
        GenApp.bus.register(this)
        val bundle = intent.extras
        if (bundle != null) {
            status = bundle.getInt("status", 0)
            if(intent.hasExtra("novice")){
                novice = bundle.getInt("novice", 0)
            }
            if(intent.hasExtra("banner")){
                banner = bundle.getParcelable("banner")
            }
        }
        bt_login.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_login_password.setOnClickListener(this)
        et_quick_phone.onFocusChange(iv_quick_phone_delete)
        et_quick_password.onFocusChange(iv_quick_password_delete)
        iv_quick_phone_delete.setOnClickListener {
            et_quick_phone.setText("")
        }
        iv_quick_password_delete.setOnClickListener {
            et_quick_password.setText("")
        }
        ll_check.setOnClickListener {
            isCheck = !isCheck
            if(isCheck){
                iv_check.setImageResource(R.mipmap.icon_check)
            }
            else{
                iv_check.setImageResource(R.mipmap.icon_un_check)
            }
            initBtnChange()
        }
        tv_code.setOnClickListener(this)
        showTip()
        // Appended before the phone watcher is attached, so this prefill does not run the watcher
        // callback.
        et_quick_phone.text.append(GenApp.preferencesHelper.getStringConfig("user_phone")!!)
        // On every change the watcher callback shows the delete icon only for non-blank text and
        // recomputes the button state.
        et_quick_phone.addTextChangedListener(PhoneNumberTextWatcher(et_quick_phone){
            if(et_quick_phone.text.toString().trim().isEmpty()){
                iv_quick_phone_delete.visibility= View.GONE
            }else{
                iv_quick_phone_delete.visibility= View.VISIBLE
            }
            initBtnChange()
        })

        et_quick_password.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Only onTextChanged reacts; it applies the same delete-icon and button logic as the
            // phone field.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if(et_quick_password.text.toString().trim().isEmpty()){
                    iv_quick_password_delete.visibility= View.GONE
                }else{
                    iv_quick_password_delete.visibility= View.VISIBLE
                }
                initBtnChange()
            }

        })
        var mobile = GenApp.preferencesHelper.getStringConfig("user_phone")
        if(!mobile.isNullOrEmpty()){
            NumberTextUtil().getBlankNumberText(et_quick_phone, mobile)
        }
        // Runs after the formatting step above, so the delete icon starts hidden whatever the
        // watcher set for a saved number.
        iv_quick_phone_delete.visibility= View.GONE
        initBtnChange()
    }

    /**
     * The button is never disabled, only dimmed: alpha 0.6 when the phone, the code or the
     * agreement is missing, 1 otherwise. For example, a filled phone and an empty code give 0.6.
     * Real validation happens in onClick.
     */
    private fun initBtnChange(){
        val phone = et_quick_phone.text.toString().trim()
        val password = et_quick_password.text.toString().trim()
        if(phone.isNullOrEmpty() || password.isNullOrEmpty() || !isCheck){
            bt_login.alpha = 0.6f
        }
        else{
            bt_login.alpha = 1f
        }
    }
    /**
     * Each of the three bracketed titles gets a ClickableSpan that opens WebViewActivity with a
     * uri and a title. It also gets an UnderlineSpan whose updateDrawState colours it blue_c9 and
     * removes the underline. Span ranges come from indexOf on the same tip, so a title changed in
     * tip but not in the lookups gives -1, and setSpan then throws.
     */
    fun showTip() {
        var tip = "我已阅读并同意" + "《示例平台功能介绍与服务规划》" + "《用户规则》" + "《隐私政策》" + "，未注册手机号登录后将自动生成账号"
        val spannableStringBuilder = SpannableStringBuilder(tip)
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("uri", "http://portal.example/H5/gongneng")
                bundle.putString("title", "示例平台功能介绍与服务规则")
                this@LoginActivity.startActivity(tv_login_tip, WebViewActivity::class.java, bundle)
            }
        }, tip.indexOf("《示例平台功能介绍与服务规划》"), tip.indexOf("《示例平台功能介绍与服务规划》") + "《示例平台功能介绍与服务规划》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ofColor(R.color.blue_c9)
                ds.isUnderlineText = false
            }
        }, tip.indexOf("《示例平台功能介绍与服务规划》"), tip.indexOf("《示例平台功能介绍与服务规划》") + "《示例平台功能介绍与服务规划》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("uri", "http://portal.example/H5/fuwu")
                bundle.putString("title", "用户协议")
                this@LoginActivity.startActivity(tv_login_tip, WebViewActivity::class.java, bundle)
            }
        }, tip.indexOf("《用户规则》"), tip.indexOf("《用户规则》") + "《用户规则》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ofColor(R.color.blue_c9)
                ds.isUnderlineText = false
            }
        }, tip.indexOf("《用户规则》"), tip.indexOf("《用户规则》") + "《用户规则》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle = Bundle()
                bundle.putString("uri", "http://portal.example/H5/yinsi")
                bundle.putString("title", "隐私政策")
                this@LoginActivity.startActivity(tv_login_tip, WebViewActivity::class.java, bundle)
            }
        }, tip.indexOf("《隐私政策》"), tip.indexOf("《隐私政策》") + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableStringBuilder.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ofColor(R.color.blue_c9)
                ds.isUnderlineText = false
            }
        }, tip.indexOf("《隐私政策》"), tip.indexOf("《隐私政策》") + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_login_tip.text = spannableStringBuilder
        // Without LinkMovementMethod, taps on the text are not delivered to the ClickableSpans.
        tv_login_tip.movementMethod = LinkMovementMethod.getInstance()
    }
    override fun loginSuccess(user: UserVo) {
        // The token is handed to RetrofitInterceptor before the agree and role requests made later
        // in this method.
        RetrofitInterceptor.setToken(user!!.token!!)
        GenApp.quotaState = user!!.quotaState?:0
        GenApp.sUid = user!!.id
        GenApp.roleType = user!!.role
        GenApp.identi = user!!.identi?.isIdenti?:0
        GenApp.preferencesHelper.saveConfig("user_identi",user!!.identi?.isIdenti?:0)
        // isPersonalInfo is true when any of nickname, city or province is null or empty; for
        // example, a set nickname with an empty city gives true.
        if(user.nickname.isNullOrEmpty()){
            GenApp.isPersonalInfo = true
        }
        else if(user.city.isNullOrEmpty()){
            GenApp.isPersonalInfo = true
        }
        else if(user.province.isNullOrEmpty()){
            GenApp.isPersonalInfo = true
        }
        else{
            GenApp.isPersonalInfo = false
        }
        GenApp.preferencesHelper.saveConfig("user_personal_info",GenApp.isPersonalInfo)
        GenApp.preferencesHelper.saveConfig("user_password",password)
        GenApp.preferencesHelper.saveConfig("user_phone",phone)
        GenApp.preferencesHelper.saveConfig("user_token",user!!.token)
        GenApp.preferencesHelper.saveConfig("user_id",user!!.id)
        GenApp.preferencesHelper.saveConfig("user_roletype",user!!.role)
        GenApp.preferencesHelper.saveConfig("is_agree",user!!.agree)
        GenApp.preferencesHelper.saveConfig("is_agreeUpdate",user!!.agreeUpdate)
        // With novice 1, agree is sent and the flag is true. Otherwise the flag is true only when
        // the user's agree value is not 0.
        if(novice==1){
            mPresenter.agree(GenApp.sUid)
            GenApp.preferencesHelper.saveConfig("is_novice_frist", true)
        }else{
            if(user!!.agree==0){
                GenApp.preferencesHelper.saveConfig("is_novice_frist", false)
            }else{
                GenApp.preferencesHelper.saveConfig("is_novice_frist",true)
            }
        }
        // Navigation waits for the role; the flow continues in onRoleSuccess.
        mPresenter.gethRole(user!!.id, GenApp.type)
    }

    override fun onRoleSuccess(roleList: GetRole) {
        GenApp.purchaserId = roleList.id
        // Falls back to -99 when the role type is null.
        GenApp.tradeType = roleList.type?:-99
        GenApp.preferencesHelper.saveConfig("user_purchaserid", roleList.id)
        // Status 2 opens ShowAdActivity with status and banner, then closes this screen through
        // the bus. Any other status opens MainActivity with login set to true.
        if(status ==2){
            val intent = Intent(this, ShowAdActivity::class.java)
            intent.putExtra("status", status)
            intent.putExtra("banner", banner)
            startActivity(intent)
            GenApp.bus.post(MessageEvent("finish_login"))
        }
        else{
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("login", true)
            startActivity(intent)
        }
    }

    /**
     * Builds the view component from App.appComponent, injects mPresenter, then attaches this view
     * so presenter callbacks reach this activity.
     */
    override fun onActivityInject() {
        DaggerViewComponent
                .builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)

    }

    override fun onBackPressed() {
        // For status 1 or 2, MainActivity is started before the default back handling closes this
        // screen; other statuses just go back.
        if(status ==1 || status==2){
            startActivity(Intent(this, MainActivity::class.java))
        }
        super.onBackPressed()
    }
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.iv_back->{
                onBackPressed()
            }
            R.id.tv_code ->{
                // Spaces inserted by the phone formatter are removed before validation. The
                // countdown starts before the SMS request is sent, whatever its outcome.
                val phone = et_quick_phone.text.toString().trim().replace(" ", "")
                if (CommonUtil.isPhoneNumber(phone)) {
                    startTimer()
                    mPresenter.fetchSms(phone)
                } else {
                    ToastUtil.showShort("手机号不合法")
                }
            }
            R.id.tv_login_password ->{
                val intent = Intent(this, LoginPasswordActivity::class.java)
                intent.putExtra("status", status)
                if(banner!=null){
                    intent.putExtra("banner",banner)
                }
                startActivity(intent)
            }
            R.id.bt_login ->{
                // Checks run in order: agreement, phone format, non-empty code; the first failure
                // shows a toast and stops.
                if(!isCheck){
                    ToastUtil.showShort("请阅读并同意《示例平台功能介绍与服务规划》《用户规则》《隐私政策》")
                    return
                }
                val phone = et_quick_phone.text.toString().trim().replace(" ", "")
                val code = et_quick_password.text.toString().trim()
                if(!CommonUtil.isPhoneNumber(phone)){
                    ToastUtil.showShort("手机号错误")
                    return
                }
                if(code.isNullOrEmpty()){
                    ToastUtil.showShort("请输入验证码")
                    return
                }
                this.phone = phone
                mPresenter.smsLogin(phone,code)
            }
        }
    }
    /**
     * Reuses one timer; start() on a CountDownTimer restarts the full countdown.
     */
    private fun startTimer() {
        if (timeCount == null) {
            timeCount = TimeCount(totalTime.toLong(), spaceTime.toLong())
        }
        timeCount!!.start()
    }

    /**
     * Counts 60000 ms in 1000 ms steps. Each tick blocks clicks and shows whole seconds left, so
     * 59500 ms shows "59s". onFinish restores clicks and shows the retry label.
     */
    inner class TimeCount(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

        override fun onTick(millisUntilFinished: Long) {

            tv_code.isClickable = false
            tv_code.text = (millisUntilFinished / 1000).toString() + "s"
            tv_code.setTextColor(this@LoginActivity.ofColor(R.color.black_33))
        }

        override fun onFinish() {
            tv_code.isClickable = true
            tv_code.text = "重新获取"
            tv_code.setTextColor(this@LoginActivity.ofColor(R.color.black_22))
        }
    }
}
