/*
 * Shows a first-login consent dialog whose body text carries three tappable document titles, each
 * opening WebViewActivity with its own uri and title in a Bundle. onCreate inflates the layout,
 * sizes the window, builds one SpannableStringBuilder over the text with a ClickableSpan plus a
 * NoUnderlineSpan per title, then wires the two buttons. Each button runs its callback and then
 * dismisses. Outside taps and the back key are disabled, so those buttons are the user's way to
 * close it.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Spanned
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.View
import android.view.WindowManager

import cn.garberio.appcore.util.CommonUtil

import com.blankj.utilcode.util.ColorUtils
import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.WebViewActivity

import kotlinx.android.synthetic.main.dialog_first_login.*

class FirstLoginDialog(
    internal var context: Context,
    var confirmClick: () -> Unit,
    var cancelClick: () -> Unit
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_first_login)
        //设置点击屏幕Dialog不消失
        setCanceledOnTouchOutside(false)
        //设置点击物理按键(返回键)Dialog不消失
        setCancelable(false)
        // Stretches the dialog to full screen width with its height fitted to the content,
        // centred. The attributes are assigned back so the window applies the changed params.
        if (window != null) {
            val params: WindowManager.LayoutParams = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }

        // Each bracketed title must stay in this text exactly as it is written in the setSpan
        // calls below. The span ranges come from the first indexOf match, and a missing title
        // would give a start of -1, which setSpan rejects.
        var text = "我们重视与保障您的个人隐私，请充分阅读并理解，请充分阅读并理解《用户协议》" +
                "和《隐私政策》，为了您能充分了解示例商城相关服务，方便您享受示例商城的权益，请认真阅读" +
                "《示例商城功能介绍与服务规则》。\n\n" +
                "您点击同意即表示您已阅读并同意上述条款，我们将尽力保障您的合法权益并为您提供更优质的产品和服务。"
        // 设置监听事件
        val spannedText =
            SpannableStringBuilder(text) // 使用 SpannableStringBuilder 可以设置多个Span
        // The span covers [start, start + length) of the first match, so the whole title, brackets
        // included, is tappable. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge outside
        // the link.
        spannedText.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 用户协议方法

                    var bundle1 = Bundle()
                    bundle1.putString("uri","http://portal.example/H5/fuwu")
                    bundle1.putString("title","用户协议")
                    // The cast requires the dialog to be built with an Activity context.
                    // tv_content is passed as the view argument of CommonUtil.startActivity.
                    CommonUtil.startActivity(context as Activity, tv_content,WebViewActivity::class.java,bundle1)
                }
            },
            text
                .indexOf("《用户协议》"),
            text.indexOf("《用户协议》") + "《用户协议》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Covers the same range as the link above, restyling it through NoUnderlineSpan.
        spannedText.setSpan(NoUnderlineSpan(), text.indexOf("《用户协议》"), text.indexOf("《用户协议》") + "《用户协议》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedText.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 隐私政策方法

                    var bundle2 = Bundle()
                    bundle2.putString("uri","http://portal.example/H5/yinsi")
                    bundle2.putString("title","隐私政策")
                    CommonUtil.startActivity(context as Activity, tv_content,WebViewActivity::class.java,bundle2)
                }
            },
            text
                .indexOf("《隐私政策》"),
            text.indexOf("《隐私政策》") + "《隐私政策》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannedText.setSpan(NoUnderlineSpan(), text.indexOf("《隐私政策》"), text.indexOf("《隐私政策》") + "《隐私政策》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannedText.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // 功能介绍与服务规则方法

                    var bundle3 = Bundle()
                    bundle3.putString("uri","http://portal.example/H5/gongneng")
                    bundle3.putString("title","示例商城功能介绍与服务规则")
                    CommonUtil.startActivity(context as Activity, tv_content,WebViewActivity::class.java,bundle3)
                }
            },
            text
                .indexOf("《示例商城功能介绍与服务规则》"),
            text.indexOf("《示例商城功能介绍与服务规则》") + "《示例商城功能介绍与服务规则》".length,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannedText.setSpan(NoUnderlineSpan(), text.indexOf("《示例商城功能介绍与服务规则》"), text.indexOf("《示例商城功能介绍与服务规则》") + "《示例商城功能介绍与服务规则》".length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        tv_content.text = spannedText

        //必须调用这个方法，否则点击事件不生效
        tv_content.movementMethod = LinkMovementMethod.getInstance()

        tv_content.setOnClickListener {

        }

        // The callback runs before dismiss, so it executes while the dialog is still showing.
        tv_cancel.setOnClickListener {
            cancelClick()
            dismiss()
        }

        tv_confirm.setOnClickListener {
            confirmClick()
            dismiss()
        }
    }

    // Subclasses UnderlineSpan only to hook updateDrawState. It paints the text in a fixed colour
    // parsed from a hex string and turns underlining off, the opposite of its parent's effect.
    class NoUnderlineSpan : UnderlineSpan() {
        override fun updateDrawState(ds: TextPaint) {
            ds.color = ColorUtils.string2Int("#82B328")
            ds.isUnderlineText = false
        }
    }
}
