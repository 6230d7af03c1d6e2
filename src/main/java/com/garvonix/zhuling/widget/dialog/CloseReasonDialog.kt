/*
 * Shows a centered, full-width dialog where the user picks one of three close reasons and confirms
 * it. A local reason string is shared by all the click listeners and is overwritten by whichever
 * option row is tapped. Only the other-reason row enables the text field. On confirm that choice
 * needs non-blank text, which is appended to the reason before confirmClick gets the result and
 * the dialog closes.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R

class CloseReasonDialog(
        internal var context: Context,
        var confirmClick: (String) -> Unit
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_close_reason)
        setCanceledOnTouchOutside(true)
        // The window is stretched to screen width, its height wraps the content, and it is
        // centered after setContentView.
        if (window != null) {
            val lp: WindowManager.LayoutParams = window!!.attributes!!
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            window!!.attributes = lp
        }

        //取消
        findViewById<TextView>(R.id.tv_cancel_obsolete).setOnClickListener {
            dismiss()
        }
        // If no row is tapped, confirm sends this default wrong-information reason.
        var reason = "信息填写错误"
        //确定
        findViewById<TextView>(R.id.tv_confirm_obsolete).setOnClickListener {
            // Only the other-reason choice reads the text field; the two fixed reasons are sent
            // unchanged.
            if (reason == "其他原因") {
                val result =
                    (findViewById<EditText>(R.id.et_reason).text.toString()).trim()
                // The text is trimmed first, so input made only of spaces counts as empty: a toast
                // appears and the dialog stays open without calling confirmClick.
                if (result.isEmpty()) {
                    ToastUtil.showShort("关闭原因不能为空")
                    return@setOnClickListener
                } else {
                    // Example: input "  sold out " produces "其他原因:sold out".
                    reason = "${reason}:${result}"
                }
            }
            confirmClick.invoke(reason)
            dismiss()
        }

        //信息填写错误
        findViewById<LinearLayout>(R.id.ll_wrong_information).setOnClickListener {
            // The three checkboxes are kept mutually exclusive by hand: each row's listener checks
            // its own box and clears the other two.
            findViewById<CheckBox>(R.id.cb_wrong_information_status).isChecked = true
            findViewById<CheckBox>(R.id.cb_has_found_status).isChecked = false
            findViewById<CheckBox>(R.id.cb_other_status).isChecked = false
            reason = "信息填写错误"
            // Disabling the field stops editing while a fixed reason is selected. Any text already
            // typed stays in the field but is ignored on confirm.
            findViewById<EditText>(R.id.et_reason).isEnabled = false
            findViewById<EditText>(R.id.et_reason).isClickable = false
        }

        //已经在别处找到该产品
        findViewById<LinearLayout>(R.id.ll_has_found).setOnClickListener {
            findViewById<CheckBox>(R.id.cb_wrong_information_status).isChecked = false
            findViewById<CheckBox>(R.id.cb_has_found_status).isChecked = true
            findViewById<CheckBox>(R.id.cb_other_status).isChecked = false
            reason = "已经在别处找到该产品"
            findViewById<EditText>(R.id.et_reason).isEnabled = false
            findViewById<EditText>(R.id.et_reason).isClickable = false
        }

        findViewById<EditText>(R.id.et_reason).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The counter shows the trimmed length out of 200, so "  ab " displays "2/200".
                // This listener only updates the label and does not limit the input.
                val content = findViewById<EditText>(R.id.et_reason).text.toString().trim()
                findViewById<TextView>(R.id.tv_reason_num).text = "${content.length}/200"
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        //其他原因
        findViewById<LinearLayout>(R.id.ll_other).setOnClickListener {
            findViewById<CheckBox>(R.id.cb_wrong_information_status).isChecked = false
            findViewById<CheckBox>(R.id.cb_has_found_status).isChecked = false
            findViewById<CheckBox>(R.id.cb_other_status).isChecked = true
            reason = "其他原因"
            findViewById<EditText>(R.id.et_reason).isEnabled = true
            findViewById<EditText>(R.id.et_reason).isClickable = true
        }
    }
}
