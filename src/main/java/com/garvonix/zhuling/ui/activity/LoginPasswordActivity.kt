/*
 * Runs the phone-and-password login screen and passes the result into app-wide state. The two
 * input fields are prefilled from saved preferences, and a button is dimmed until both fields hold
 * text. Login calls the presenter, which answers through loginSuccess. That method stores the
 * session and then requests the user's role. onRoleSuccess then chooses the next screen from the
 * status extra. An event-bus subscription, registered in initViews and unregistered in onDestroy,
 * lets a "finish_login" event close this screen.
 */
package com.garvonix.zhuling.ui.activity

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View

import cn.garberio.appcore.core.GenApp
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

import kotlinx.android.synthetic.main.activity_login_password.*
import org.greenrobot.eventbus.Subscribe
import org.jetbrains.anko.startActivity

class LoginPasswordActivity : BaseActivity(), LoginMvpView {

    @Inject
    lateinit var mPresenter: LoginPresenter

    /**
     * The credentials from the last login attempt, kept so loginSuccess can save exactly what was
     * sent.
     */
    private var password: String = ""
    private var phone: String = ""
    /**
     * Read from the launching intent; 1 and 2 change back navigation, and 2 also routes to
     * ShowAdActivity after login.
     */
    var status: Int=0
    var novice: Int=0
    var banner: BannerList? = null


    override fun getContentViewId(): Int {
        return R.layout.activity_login_password
    }

    /**
     * The first callback dials the fixed number and the second does nothing.
     */
    override fun showFreezeTip() {
        Commen3Dialog(this,{
            CommonUtil.callPhone("000-0000 0000",this)
        },{}).show()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews so a destroyed screen no longer receives
        // events.
        GenApp.bus.unregister(this)
    }

    @Subscribe
    fun message(event: MessageEvent) {
        when (event.msg) {
            "finish_login" -> {
                finish()
            }
        }
    }

    override fun initViews() {
        GenApp.bus.register(this)
        val bundle= intent.extras

        // With no extras, status and novice stay 0 and banner stays null.
        if(bundle!=null){
            status=bundle.getInt("status",0)
            if(intent.hasExtra("novice")){
                novice=bundle.getInt("novice",0)
            }
            if(intent.hasExtra("banner")){
                banner=bundle.getParcelable("banner")
            }
        }
        bt_login.setOnClickListener(this)
        iv_back.setOnClickListener(this)
        tv_quick_login.setOnClickListener(this)
        tv_forget_password.setOnClickListener(this)
        iv_password_isshow.setImageResource(R.mipmap.icon_psd_invisible)
        // Starts masked; the toggle in onClick compares against this exact combination.
        et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        iv_password_isshow.setOnClickListener(this)
        et_phone.onFocusChange(iv_phone_delete)
        et_password.onFocusChange(iv_password_delete)

        iv_phone_delete.setOnClickListener {
            et_phone.setText("")
        }

        iv_password_delete.setOnClickListener {
            et_password.setText("")
        }

        // The callback runs on each edit and shows the clear icon only while the trimmed text is
        // non-empty.
        et_phone.addTextChangedListener(PhoneNumberTextWatcher(et_phone) {
            val et = et_phone.text.toString().trim()
            if (et.isEmpty()) {
                iv_phone_delete.visibility = View.GONE
            } else {
                iv_phone_delete.visibility = View.VISIBLE
            }
            initBtnChange()
        })

        et_password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val et = et_password.text.toString().trim()
                if (et.isEmpty()) {
                    iv_password_delete.visibility = View.GONE
                } else {
                    iv_password_delete.visibility = View.VISIBLE
                }
                initBtnChange()

            }
        })

        // Prefilling fires both text watchers, so the clear icons and the button alpha update here
        // too.
        et_phone.text.append(GenApp.preferencesHelper.getStringConfig("user_phone")!!)
        et_password.text.append(GenApp.preferencesHelper.getStringConfig("user_password")!!)
        val isPsd=GenApp.preferencesHelper.getStringConfig("user_password")
        val isPhone=GenApp.preferencesHelper.getStringConfig("user_phone")
        if(!isPhone.isNullOrEmpty()){
            // When both values were saved, the phone is reformatted through NumberTextUtil and the
            // password is set again.
            if(!isPsd.isNullOrEmpty()){
                NumberTextUtil().getBlankNumberText(et_phone,isPhone)
                et_password.setText(isPsd)
            }

        }
        // Hidden after prefill because the watchers just made them visible.
        iv_phone_delete.visibility = View.GONE
        iv_password_delete.visibility = View.GONE
        initBtnChange()

    }

    /**
     * Only changes how the button looks: alpha 1 when both trimmed fields have text, otherwise
     * 0.6. Clicks are still validated in onClick.
     */
    private fun initBtnChange() {
        val et_account = et_phone.text.toString().trim()
        val et_password = et_password.text.toString().trim()
        if (et_account.isNotEmpty() && et_password.isNotEmpty()) {
            bt_login.alpha = 1f
        } else {
            bt_login.alpha = 0.6f
        }
    }

    override fun loginSuccess(user: UserVo) {
        RetrofitInterceptor.setToken(user.token!!)
        GenApp.quotaState= user.quotaState ?: 0
        GenApp.sUid= user.id
        GenApp.roleType= user.role
        GenApp.identi=user.identi?.isIdenti ?: 0
        GenApp.preferencesHelper.saveConfig("user_identi",user.identi?.isIdenti ?: 0)
        // isPersonalInfo becomes true when any one of nickname, city or province is null or empty,
        // and false only when all three are filled.
        if(user.nickname.isNullOrEmpty()) GenApp.isPersonalInfo=true else if(user.city.isNullOrEmpty()) GenApp.isPersonalInfo=true else if(user.province.isNullOrEmpty()) GenApp.isPersonalInfo=true else GenApp.isPersonalInfo=false
        GenApp.preferencesHelper.saveConfig("user_personal_info",GenApp.isPersonalInfo)

        GenApp.preferencesHelper.saveConfig("user_password",password)
        GenApp.preferencesHelper.saveConfig("user_phone",phone)
        GenApp.preferencesHelper.saveConfig("user_token",user.token)
        GenApp.preferencesHelper.saveConfig("user_id",user.id)
        GenApp.preferencesHelper.saveConfig("user_roletype",user.role)

        GenApp.preferencesHelper.saveConfig("is_agree",user.agree)
        GenApp.preferencesHelper.saveConfig("is_agreeUpdate",user.agreeUpdate)

        // When novice is 1, agree is sent for the user and the flag is set to true. Otherwise the
        // flag follows user.agree: 0 gives false, and any other value gives true.
        if(novice==1){
            mPresenter.agree(GenApp.sUid)
            GenApp.preferencesHelper.saveConfig("is_novice_frist",true)
        }else{
            if(user.agree==0){
                GenApp.preferencesHelper.saveConfig("is_novice_frist",false)
            }else{
                GenApp.preferencesHelper.saveConfig("is_novice_frist",true)
            }
        }
        // Login continues in onRoleSuccess once this role request answers.
        mPresenter.gethRole(user.id,GenApp.type)

    }

    override fun onRoleSuccess(roleList: GetRole) {
        GenApp.purchaserId= roleList.id
        // A null role type is stored as -99.
        GenApp.tradeType= roleList.type ?: -99
        GenApp.preferencesHelper.saveConfig("user_purchaserid",roleList.id)
        // With status 2, ShowAdActivity opens and "finish_login" is posted, which closes this
        // screen through message(). Any other status opens MainActivity with login=true and leaves
        // this screen on the stack.
        if(status==2){
            startActivity<ShowAdActivity>(Pair("status", status), Pair("banner", banner))
            GenApp.bus.post(MessageEvent("finish_login"))
        }else{
            startActivity<MainActivity>("login" to true)
        }

    }

    /**
     * mPresenter is only usable after this runs, because it is injected and then given this view.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }

    override fun onBackPressed() {
        // With status 1 or 2, back first opens MainActivity and then finishes this screen.
        if(status==1||status==2){
            startActivity<MainActivity>()
        }
        super.onBackPressed()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> {
                onBackPressed()
            }

            R.id.bt_login -> {
                // Every space is removed before the number is checked, so "1 2 3" becomes "123".
                var et_account = et_phone.text.toString().trim().replace(" ".toRegex(), "")
                var et_password = et_password.text.toString().trim()
                // Each failed check shows a short toast and returns before any request is made.
                if(!CommonUtil.isPhoneNumber(et_account)){
                    ToastUtil.showShort("手机号错误")
                    return
                }

                if(et_password.isEmpty()){
                    ToastUtil.showShort("请输入密码")
                    return
                }
                // Saved only after validation passes, so loginSuccess stores the values that were
                // actually submitted.
                phone=et_account
                password=et_password
                mPresenter.login(et_account, et_password)
            }
            R.id.iv_password_isshow -> {
                // The field counts as masked only when its inputType equals this exact value. Any
                // other value, such as the visible variant set below, goes to the else branch and
                // masks the field again.
                if (et_password.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD) {
                    iv_password_isshow.setImageResource(R.mipmap.icon_psd_visible)
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                } else {
                    iv_password_isshow.setImageResource(R.mipmap.icon_psd_invisible)
                    et_password.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                }
            }
            R.id.tv_quick_login -> {//跳转验证码登录
                startActivity<LoginActivity>()
            }
            R.id.tv_forget_password -> {//跳转忘记密码
                startActivity<RetrievePasswordActivity>()
            }

        }
    }
}
