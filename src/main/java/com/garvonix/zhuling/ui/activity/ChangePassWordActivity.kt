/*
 * Lets a signed-in user change their password through three masked fields: the old password, the
 * new one, and et_career, whose text must repeat the new one. initViews wires show/hide toggles,
 * clear icons and text watchers that keep each clear icon and the dimming of tv_complete in step
 * with what the fields hold. A tap on tv_complete reaches onClick, which checks the fields and
 * passes GenApp.sUid and the passwords to the injected presenter. onSuccess, called back through
 * ChangePassWordMvpView, then wipes the session in toLogin and opens LoginActivity.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.network.RetrofitInterceptor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.ChangePassWordMvpView
import com.garvonix.zhuling.ui.presenter.ChangePassWordPresenter
import com.garvonix.zhuling.widget.ext.onFocusChange
import kotlinx.android.synthetic.main.activity_change_password.*
import javax.inject.Inject

class ChangePassWordActivity : BaseActivity(), ChangePassWordMvpView {

    /**
     * Dagger fills this in onActivityInject. Because it is lateinit, reading it before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: ChangePassWordPresenter


    /**
     * The password change went through, so the current session is dropped and the user is sent
     * back to log in.
     */
    override fun onSuccess() {
        toLogin()
    }

    /**
     * Tears the session down in order: the uid is set to 0, the request token is replaced, and
     * GenApp state and stored preferences are cleared. Only then does LoginActivity open, with
     * status 1 in its extras, so the next screen starts from a cleared session.
     */
    fun toLogin() {
        GenApp.sUid = 0
        // Reset to the anonymous token before returning to the login screen
        RetrofitInterceptor.setToken("YOUR_DEFAULT_TOKEN")
        GenApp.clear()
        GenApp.preferencesHelper.clear()
        val bundle: Bundle = Bundle()
        bundle.putInt("status", 1)
        this.startActivity(tv_complete, LoginActivity::class.java, bundle)
    }

    override fun getContentViewId(): Int = R.layout.activity_change_password

    override fun initViews() {
        tv_change_title.setText("修改密码")
        tb_change_passeord.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_change_passeord.setNavigationOnClickListener { onBackPressed() }
        // The activity itself is the listener, so taps on tv_complete are handled in onClick.
        tv_complete.setOnClickListener(this)
        // All three fields start masked with the closed-eye icon. The toggles below tell the
        // current state by comparing against this exact inputType value.
        iv_old_psd_isshow.setImageResource(R.mipmap.icon_psd_invisible)
        et_old_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        iv_new_psd_isshow.setImageResource(R.mipmap.icon_psd_invisible)
        et_new_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        iv_career_psd_isshow.setImageResource(R.mipmap.icon_psd_invisible)
        et_career.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
        iv_old_psd_isshow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // The masked state is found only by equality with the flag combination set above.
                // Any other value, such as the visible-password one, takes the else branch and
                // re-masks. For example, the first tap shows the text with the open-eye icon, and
                // the second tap masks it again.
                if (et_old_password.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                    iv_old_psd_isshow.setImageResource(R.mipmap.icon_psd_visible)
                    et_old_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    iv_old_psd_isshow.setImageResource(R.mipmap.icon_psd_invisible)
                    et_old_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
            }
        })

        // Same two-state toggle, applied to the new-password field and its icon.
        iv_new_psd_isshow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (et_new_password.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                    iv_new_psd_isshow.setImageResource(R.mipmap.icon_psd_visible)
                    et_new_password.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    iv_new_psd_isshow.setImageResource(R.mipmap.icon_psd_invisible)
                    et_new_password.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
            }
        })

        // Same toggle again, applied to et_career and its icon.
        iv_career_psd_isshow.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (et_career.inputType == InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT) {
                    iv_career_psd_isshow.setImageResource(R.mipmap.icon_psd_visible)
                    et_career.inputType = InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD or InputType.TYPE_CLASS_TEXT
                } else {
                    iv_career_psd_isshow.setImageResource(R.mipmap.icon_psd_invisible)
                    et_career.inputType = InputType.TYPE_TEXT_VARIATION_PASSWORD or InputType.TYPE_CLASS_TEXT
                }
            }
        })

        et_old_password.onFocusChange(iv_old_psd_delete)
        et_new_password.onFocusChange(iv_new_psd_delete)
        et_career.onFocusChange(iv_career_psd_delete)
        // Clearing the text fires this field's TextWatcher, which hides the icon again and re-dims
        // tv_complete.
        iv_old_psd_delete.setOnClickListener {
            et_old_password.setText("")
        }

        iv_new_psd_delete.setOnClickListener {
            et_new_password.setText("")
        }

        iv_career_psd_delete.setOnClickListener {
            et_career.setText("")
        }

        et_old_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Runs on every edit. Text is trimmed first, so a field holding only spaces counts as
            // empty and its clear icon stays hidden.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var phone: String = et_old_password.text.toString().trim()
                if (phone.isEmpty()) {
                    iv_old_psd_delete.visibility = View.GONE
                } else {
                    iv_old_psd_delete.visibility = View.VISIBLE
                }
                // Every edit to any of the three fields re-checks the button state, so the dimming
                // follows all fields together.
                initBtnChange()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        et_new_password.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var phone: String = et_new_password.text.toString().trim()
                if (phone.isEmpty()) {
                    iv_new_psd_delete.visibility = View.GONE
                } else {
                    iv_new_psd_delete.visibility = View.VISIBLE
                }
                // Same handling as the old-password watcher, applied to the new-password field.
                initBtnChange()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })


        et_career.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var phone: String = et_career.text.toString().trim()
                if (phone.isEmpty()) {
                    iv_career_psd_delete.visibility = View.GONE
                } else {
                    iv_career_psd_delete.visibility = View.VISIBLE
                }
                // Same handling again, applied to et_career.
                initBtnChange()
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        // Called once after wiring so the button looks right before the first edit. With all
        // fields empty, this sets the alpha to 0.6.
        initBtnChange()
    }

    /**
     * Only changes how tv_complete looks: alpha is 0.6 while any trimmed field is empty and 1.0
     * once all three have text. The button stays clickable either way, which is why onClick
     * repeats the empty checks.
     */
    private fun initBtnChange() {
        var oldPassword: String = et_old_password.text.toString().trim()
        var newPassword: String = et_new_password.text.toString().trim()
        var career: String = et_career.text.toString().trim()
        if (oldPassword.isEmpty() || newPassword.isEmpty() || career.isEmpty()) {
            tv_complete.alpha = 0.6f
        } else {
            tv_complete.alpha = 1.0f
        }
    }

    /**
     * Builds the view component from App.appComponent and injects this activity. attachView has to
     * come after injection, because it is the first use of the lateinit mPresenter.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent)
            .build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        // Only tv_complete is handled here; any other id matches no branch and nothing happens.
        when (v!!.id) {

            R.id.tv_complete -> {
                var oldPassword: String = et_old_password.text.toString().trim()
                var newPassword: String = et_new_password.text.toString().trim()
                var career: String = et_career.text.toString().trim()
                // Checks run in field order and return at the first empty field, so at most one
                // toast appears per tap.
                if (oldPassword.isEmpty()) {
                    ToastUtil.showShort("请输入旧密码")
                    return
                }
                if (newPassword.isEmpty()) {
                    ToastUtil.showShort("请输入新密码")
                    return
                }
                if (career.isEmpty()) {
                    ToastUtil.showShort("请再次输入密码")
                    return
                }
                // Both values are trimmed, so "abc " and "abc" count as equal. The confirmation
                // text, which equals newPassword on this branch, is what gets sent along with
                // GenApp.sUid.
                if (newPassword == career) {
                    mPresenter.resetPassword(GenApp.sUid, oldPassword, career)
                } else {
                    // On a mismatch nothing is sent; only a toast is shown.
                    ToastUtil.showShort("两次密码输入不一致")
                }
            }
        }
    }
}
