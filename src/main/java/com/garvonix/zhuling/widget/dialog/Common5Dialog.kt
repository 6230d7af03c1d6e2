/*
 * Shows a centered, full-width dialog from dialog_common2 with a title, a plain message and one
 * confirm button. The message gets no link handling. Pressing confirm calls confirmClick and then
 * dismisses the dialog, while a tap outside closes it without the callback.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import com.garvonix.zhuling.R

import kotlinx.android.synthetic.main.dialog_common2.*

class Common5Dialog(internal var context: Context, var title: String, var content: String, var confirmClick: () -> Unit, var confirm: String? = null) : Dialog(
    context, R.style.DialogStyle
) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common2)
        setCanceledOnTouchOutside(true)
        window?.let {
            val params = window!!.attributes

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }
        tv_title.text = title
        tv_content.text = content
        // A null confirm shows the built-in default label.
        tv_confirm.text = confirm ?: "确定"
        tv_confirm.setOnClickListener {
            confirmClick()
            dismiss()
        }
    }
}
