package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView

import com.garvonix.zhuling.R

/**
 * Full-width, centered tip showing the given name and address as passed; a tap outside the
 * content, or on tv_know, closes it.
 */
class ShowPersonalTipDialog(context: Context,var name: String,var address: String) : Dialog(context, R.style.DialogStyle) {

    internal var context: Context

    init {
        this.context = context

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_personal_tip)
        setCanceledOnTouchOutside(true)

        val dialogWindow = this.window
        //设置宽为全屏、居中显示。
        if (dialogWindow != null) {
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            // Wrapped height leaves room above and below the window, so canceling on touch
            // outside follows the layout's own bounds.
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            dialogWindow.setGravity(Gravity.CENTER)
            dialogWindow.attributes = lp
        }

        findViewById<TextView>(R.id.tv_tip_name).text = name
        findViewById<TextView>(R.id.tv_tip_address).text = address

        findViewById<TextView>(R.id.tv_know).setOnClickListener {
            dismiss()
        }


    }


}
