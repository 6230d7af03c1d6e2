/*
 * Asks the user to complete shop details. A tappable 《入驻规则》 title opens WebViewActivity on the
 * rules page. Cancel and confirm each run the caller's callback and then close the dialog. All
 * setup happens in onCreate.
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

import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.WebViewActivity

import kotlinx.android.synthetic.main.dialog_perfect_info.*

class PerfectInfoDialog(internal var context: Context,var confirmClick:()->Unit,var cancelClick:()->Unit) : Dialog(context,R.style.DialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_perfect_info)
        // Touching outside closes the dialog without running either callback. Back does the same,
        // since cancelable stays at its default.
        setCanceledOnTouchOutside(true)
        if (window != null) {
            val params = window!!.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }

        // The string is 35 chars and 《入驻规则》 is its last six, so the range 29..35 runs from the
        // opening bracket to the end.
        val spans = SpannableStringBuilder("完善店铺资料后就能管理商品，点击立即完善按钮，代表您已同意《入驻规则》")

        // The tap casts context to Activity, so the dialog must be built with an Activity. Flag 33
        // is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        spans.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                val bundle=Bundle()
                bundle.putString("uri","http://app-portal.example/H5/ruzhu")
                bundle.putString("title", "入驻规则")
                CommonUtil.startActivity(context as Activity,tv_content,WebViewActivity::class.java,bundle)
            }
        }, 29, 35, 33)

        // This span covers the same range and gives the link the blue_f0 color resource without an
        // underline.
        spans.setSpan(object : UnderlineSpan() {
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ofColor(context,R.color.blue_f0)
                ds.isUnderlineText = false
            }
        }, 29, 35, 33)

        tv_content.text=spans
       tv_content.movementMethod = LinkMovementMethod.getInstance()


        findViewById<TextView>(R.id.tv_cancel).setOnClickListener{
            cancelClick()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener{
            confirmClick()
            dismiss()
        }
    }

}
