/*
 * Shows a centered, full-width message dialog with body text from the caller and optional button
 * labels. onCreate writes the content and labels into dialog_common, and each button runs its
 * callback before dismissing the dialog.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.garvonix.zhuling.R

class Common2Dialog(
        internal var context: Context,
        //内容
        var content: String,
        //确定
        var confirmClick: () -> Unit,
        //取消
        var cancelClick: () -> Unit,
        //取消按钮文字
        var cancel: String? = null,
        //确认按钮文字
        var confirm: String? = null
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        setCanceledOnTouchOutside(true)
        if (window != null) {
            val lp: WindowManager.LayoutParams = window!!.attributes!!
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            window!!.attributes = lp
        }

        findViewById<TextView>(R.id.tv_content).text = content
        // A null label falls back to the fixed default text, 取消 for cancel and 确定 for confirm.
        findViewById<TextView>(R.id.tv_cancel).text = cancel ?: "取消"
        findViewById<TextView>(R.id.tv_confirm).text = confirm ?: "确定"
        // Each callback runs before dismiss. An outside tap closes the dialog without calling
        // either callback, so cancelClick does not run on every close.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancelClick.invoke()
            dismiss()
        }

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmClick.invoke()
            dismiss()
        }
    }
}
