/*
 * Shows a centered, full-width two-button dialog whose text comes entirely from the dialog_common3
 * layout. Each button runs its own callback and then dismisses the dialog.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.garvonix.zhuling.R

class Commen3Dialog(
        internal var context: Context,
        var confirmClick: () -> Unit, var cancelClick: () -> Unit) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common3)
        setCanceledOnTouchOutside(true)
        // The width is stretched to the screen and the height wraps the content before the dialog
        // is centered.
        if (window != null) {
            val lp: WindowManager.LayoutParams = window!!.attributes!!
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL)
            window!!.attributes = lp
        }
        // An outside tap also closes the dialog, through setCanceledOnTouchOutside, but neither
        // callback runs then.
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
