/*
 * Shows a centered, full-width prompt whose message and two button labels come from the
 * constructor. In onCreate the texts and callbacks are bound to the layout's views. Each button
 * runs its own callback and then dismisses the dialog.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import cn.garberio.appcore.extention.ofColor

import com.garvonix.zhuling.R

class CommonPromptDialog(
    context: Context,
    var content: String,
    var cancel: String,
    var confirm: String,
    var confirmClick: () -> Unit,
    var cancelClick: () -> Unit
) : Dialog(context, R.style.DialogStyle) {
    internal var context: Context

    init {
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_common)
        // Outside touches are ignored, but the back key can still cancel because setCancelable is
        // never changed, and that path runs neither callback.
        setCanceledOnTouchOutside(false)
        if (window != null) {
            val params = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }

        findViewById<TextView>(R.id.tv_content).text = content
        findViewById<TextView>(R.id.tv_cancel).text = cancel
        findViewById<TextView>(R.id.tv_confirm).text = confirm
        // The cancel label's colour is set in code, so it replaces whatever colour the layout
        // gives it.
        findViewById<TextView>(R.id.tv_cancel).setTextColor(context.ofColor(R.color.black_22))
        // The callback runs first and dismiss runs second, for both buttons.
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { cancelClick.invoke(); dismiss() }
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener { confirmClick.invoke(); dismiss() }
    }
}
