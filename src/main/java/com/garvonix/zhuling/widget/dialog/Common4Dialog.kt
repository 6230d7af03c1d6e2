/*
 * Shows a centered, full-width dialog from dialog_common2 with a title, a message and one confirm
 * button. If the message contains the agreement marker, the text from the marker's first
 * occurrence to the end of the message turns blue and becomes clickable. Tapping it starts
 * WebViewActivity with a bundle that holds the agreement page address and title. The confirm
 * button calls confirmClick and then dismisses the dialog, while a tap outside closes it without
 * calling anything.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.WebViewActivity

import kotlinx.android.synthetic.main.dialog_common2.*

class Common4Dialog(internal var context: Context, var title: String, var content: String, var confirmClick: () -> Unit, var confirm: String? = null) : Dialog(
    context, R.style.DialogStyle
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common2)
        setCanceledOnTouchOutside(true)
        window?.let {
            // The window attributes are read, changed and then assigned back, because the new
            // width and height only take effect when they are assigned.
            val params = window!!.attributes

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }
        tv_title.text = title
        // indexOf returns -1 when the marker is missing, so the message is shown as plain text.
        // For example, in "Read 《协议》 now" the marker starts at index 5, so the span runs from 5 to
        // the end and " now" is clickable too.
        if (content.indexOf("《协议》") == -1) {
            tv_content.text = content
        } else {
            // From the agreement marker to the end, the text opens the agreement page
            val ssb = SpannableStringBuilder(content)
            val foregroundColorSpan = ForegroundColorSpan(Color.BLUE)
            val colorClicked = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val bundle = Bundle()
                    bundle.putString("uri", "http://portal.dialogs.example/H5/fuwu")
                    bundle.putString("title", "协议")
                    // The context passed to the constructor must be an Activity for this cast to
                    // work.
                    CommonUtil.startActivity(context as Activity, tv_content, WebViewActivity::class.java, bundle)
                }
            }
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps both spans from growing when text is inserted at
            // either edge.
            ssb.setSpan(colorClicked, content.indexOf("《协议》"), content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            ssb.setSpan(foregroundColorSpan, content.indexOf("《协议》"), content.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            tv_content.text = ssb
            // Without LinkMovementMethod, taps never reach the ClickableSpan's onClick.
            tv_content.movementMethod = LinkMovementMethod.getInstance()
        }

        // A null confirm falls back to the built-in default label.
        tv_confirm.text = confirm ?: "确定"
        // confirmClick runs before dismiss, so the callback sees the dialog still showing.
        tv_confirm.setOnClickListener {
            confirmClick()
            dismiss()
        }
    }
}
