/*
 * Shows an update notice for the service agreement and privacy policy that the user cannot close
 * by touching outside or pressing Back. Four tappable titles open WebViewActivity on the matching
 * page. Cancel and confirm run the caller's callback and then close the dialog. The file-level
 * reference and the showLoginUpdateDialog extension keep one instance at most: each call dismisses
 * the previous dialog before it creates and shows a new one.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

import cn.garberio.appcore.util.CommonUtil

import com.blankj.utilcode.util.ColorUtils
import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.WebViewActivity

import kotlinx.android.synthetic.main.dialog_first_login.*

class LoginUpdateDialog(internal var context: Context,var confirmClick:()->Unit,var cancelClick:()->Unit) : Dialog(context,R.style.DialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_login)
        // The only way out through the UI is one of the two buttons, so exactly one callback fires
        // before the dialog closes.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        if (window != null) {
            // The attributes are changed and then reassigned so the window takes the full-width,
            // content-height, centered layout.
            val params = window!!.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }

        findViewById<TextView>(R.id.tv_title).text="隐私政策更新提示"
        val sb1 =
            "我们依据最新法律法规、监管政策要求更新了" + "《服务协议》" + '、' + "《隐私政策》" + "，特此向您推送本提示。" +
                    "请您务必仔细阅读并充分理解相关条款内容，点击同意即代表您已阅读并同意更新后的" + "《服务协议》" + '、' + "《隐私政策》" + "\n\n" +
                    "我们将按法律要求，采取相应安全保护措施，尽力保护您的个人信息安全可控。"

        // Offsets count the chars of sb1. The lead-in sentence is 20 chars, so 《服务协议》 spans
        // 20..26, the 、 sits at 26 and 《隐私政策》 spans 27..33. The text before the second pair ends
        // at 82, which gives 82..88 and 89..95. Any change to the wording needs new offsets.
        val spans = SpannableStringBuilder(sb1)

        // Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE. The tap casts context to Activity, so the
        // dialog must be built with an Activity or the click throws ClassCastException.
        spans.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle=Bundle()
                bundle.putString("uri","http://app-portal.example/H5/fuwu")
                bundle.putString("title", "服务协议")
                CommonUtil.startActivity(context as Activity,tv_content,WebViewActivity::class.java,bundle)
            }
        }, 20, 26, 33)
        // Each link gets this span on the same range so its title shows in the fixed link color
        // without an underline.
        spans.setSpan(NoUnderlineSpan(), 20, 26, 33)

        spans.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle=Bundle()
                bundle.putString("uri","http://app-portal.example/H5/yinsi")
                bundle.putString("title", "隐私政策")
                CommonUtil.startActivity(context as Activity,tv_content,WebViewActivity::class.java,bundle)
            }
        }, 27, 33, 33)
        spans.setSpan(NoUnderlineSpan(), 27, 33, 33)

        spans.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle=Bundle()
                bundle.putString("uri","http://app-portal.example/H5/fuwu")
                bundle.putString("title", "服务协议")
                CommonUtil.startActivity(context as Activity,tv_content,WebViewActivity::class.java,bundle)
            }
        }, 82, 88, 33)
        spans.setSpan(NoUnderlineSpan(), 82, 88, 33)

        spans.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle=Bundle()
                bundle.putString("uri","http://app-portal.example/H5/yinsi")
                bundle.putString("title", "隐私政策")
                CommonUtil.startActivity(context as Activity,tv_content,WebViewActivity::class.java,bundle)
            }
        }, 89, 95, 33)
        spans.setSpan(NoUnderlineSpan(), 89, 95, 33)

        tv_content.text=spans
        // Without LinkMovementMethod, the TextView would not send taps to the ClickableSpans.
        tv_content.movementMethod = LinkMovementMethod.getInstance()
        tv_content.setOnClickListener {

        }


        findViewById<TextView>(R.id.tv_cancel).setOnClickListener{
            cancelClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener{
            confirmClick()
            dismiss()
        }
    }

    /**
     *去掉下划线
     */
    class NoUnderlineSpan : UnderlineSpan() {

        /**
         * This overrides the whole draw state. The text gets the hard-coded hex color and the
         * underline flag is cleared for whatever range the span covers.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorUtils.string2Int("#82B328")
            ds.isUnderlineText = false
        }
    }

}

private var loginUpdateDialog: LoginUpdateDialog?=null

fun AppCompatActivity.showLoginUpdateDialog(confirmClick:()->Unit,cancelClick:()->Unit){
    // Any earlier instance is dismissed first. Its dismiss listener clears the reference only if
    // the reference still points at that instance.
    if(loginUpdateDialog!=null){
        loginUpdateDialog?.dismiss()
        loginUpdateDialog=null
    }
    // Nothing is shown for a finishing Activity, and the reference then stays null.
    if(!isFinishing){
        if(loginUpdateDialog==null){
            loginUpdateDialog= LoginUpdateDialog(this,confirmClick,cancelClick)
            // The identity check stops an older dialog's late dismiss from clearing the reference
            // to a newer one.
            loginUpdateDialog?.setOnDismissListener { if (loginUpdateDialog === it) loginUpdateDialog = null }
        }
        loginUpdateDialog?.show()
    }
}
