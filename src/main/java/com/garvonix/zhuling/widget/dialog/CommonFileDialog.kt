/*
 * Shows a full-width dialog pinned to the bottom of the screen with taking, choosing, cancel and
 * optional delete entries. The callbacks passed to the constructor are wired to the layout's text
 * views in onCreate. Each action entry runs its callback and then dismisses the dialog, while
 * cancel only dismisses.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import com.garvonix.zhuling.R

class CommonFileDialog(
    context: Context,
    var takingClick: () -> Unit,
    var chooseClick: () -> Unit,
    var deleteClick: (() -> Unit)?
) : Dialog(context, R.style.DialogStyle) {
    internal var context: Context

    init {
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_file)
        setCanceledOnTouchOutside(true)
        // The attributes are copied, edited and then assigned back, because assigning them is what
        // applies the full width and content height.
        if (window != null) {
            val params = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes = params
        }

        findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tv_choose).setOnClickListener {
            chooseClick.invoke()
            dismiss()
        }
        // The callback runs before dismiss, so it executes while the dialog is still showing.
        findViewById<TextView>(R.id.tv_taking).setOnClickListener {
            takingClick.invoke()
            dismiss()
        }
        // The delete option is only offered when a delete action was supplied
        if (deleteClick != null) {
            findViewById<TextView>(R.id.tv_delete).visibility = View.VISIBLE
        } else {
            findViewById<TextView>(R.id.tv_delete).visibility = View.GONE
        }
        // The listener is attached even when the entry is hidden; the ?.invoke call does nothing
        // when deleteClick is null.
        findViewById<TextView>(R.id.tv_delete).setOnClickListener {
            deleteClick?.invoke()
            dismiss()
        }
    }
}
