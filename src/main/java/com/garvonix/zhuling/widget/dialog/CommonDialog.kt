/*
 * Shows a centered, full-width dialog from dialog_common with a message and confirm and cancel
 * buttons, but no title. Each button calls its own callback and then dismisses the dialog. A tap
 * outside closes the dialog without calling either callback, so cancelClick does not run in that
 * case.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup

import com.garvonix.zhuling.R

import kotlinx.android.synthetic.main.dialog_common.*

class CommonDialog(internal var context: Context, var content: String, var confirmClick: () -> Unit, var cancelClick: () -> Unit,var confirm: String? = null) : Dialog(context, R.style.DialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        setCanceledOnTouchOutside(true)
        window?.let {
            val params = window!!.attributes

            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }
        tv_content.text = content
        tv_cancel.setOnClickListener {
            cancelClick()
            dismiss()
        }

        // A null confirm shows the built-in default label; the cancel label is never set here and
        // comes from the layout.
        tv_confirm.text = confirm ?: "确定"
        tv_confirm.setOnClickListener {
            confirmClick()
            dismiss()
        }
    }
}
