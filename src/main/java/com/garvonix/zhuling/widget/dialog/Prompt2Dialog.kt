/*
 * Shows a single-button notice with caller-supplied text. The confirm button runs the callback and
 * then dismisses the dialog.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import com.garvonix.zhuling.R

import kotlinx.android.synthetic.main.dialog_prompt.*

class Prompt2Dialog(internal var context: Context,var content:String,var confirmClick:()->Unit) : Dialog(context,R.style.DialogStyle) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_prompt)
        // Outside touches are ignored, but Back still cancels the dialog without calling
        // confirmClick.
        setCanceledOnTouchOutside(false)
        // Reassigning the attributes applies the full width and centering.
        if (window != null) {
            val params = window!!.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }
        tv_content.text=content
        // The button label and color are set in code, overriding whatever the dialog_prompt layout
        // defines.
        tv_confirm.text="确定"
        tv_confirm.setTextColor(Color.parseColor("#007AFF"))
        findViewById<TextView>(R.id.tv_confirm).setOnClickListener{
            confirmClick()
            dismiss()
        }
    }

}
