/*
 * Shows a centered, full-width dialog with a single caller-supplied message and a confirm button.
 * Tapping confirm invokes the callback and then dismisses, so the callback runs while the dialog
 * is still visible.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.garvonix.zhuling.R
import kotlinx.android.synthetic.main.dialog_prompt.*

class PromptDialog(
    internal var context: Context,
   var content: String,
   var confirmClick: () -> Unit
) :
    Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_prompt)
        setCanceledOnTouchOutside(false)
        if (window != null) {
            // The window attributes are edited and then assigned back, because the assignment is
            // what makes the window apply the new width, height and gravity.
            val layoutParams = window!!.attributes
            layoutParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = layoutParams
        }
        
        tv_content.text = content
        tv_confirm.setOnClickListener {
            confirmClick()
            dismiss()
        }
    }

}
