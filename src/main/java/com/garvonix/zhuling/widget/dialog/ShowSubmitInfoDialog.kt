/*
 * Centered confirmation dialog shown after a request is submitted. The `isExistClue` flag switches
 * the title to a version with an extra line warning against a repeat submission. A tap outside the
 * window or on iv_cancel closes it.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.garvonix.zhuling.R

class ShowSubmitInfoDialog(context: Context,var isExistClue: Boolean) : Dialog(context, R.style.DialogStyle) {

    internal var context: Context

    init {
        this.context = context

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show_submit_info)
        setCanceledOnTouchOutside(true)

        val dialogWindow = this.window
        //设置宽度为屏宽、居中显示。
        if (dialogWindow != null) {
            val lp = dialogWindow.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT // 高度
            dialogWindow.setGravity(Gravity.CENTER)
            dialogWindow.attributes = lp
        }

        // When the flag is true, a newline splits the title into two lines. When it is false, only
        // the first line is shown.
        if (isExistClue){
            findViewById<TextView>(R.id.tv_title).text = "您的需求已提交成功\n请勿重复提交"
        }else{
            findViewById<TextView>(R.id.tv_title).text = "您的需求已提交成功"
        }

        findViewById<ImageView>(R.id.iv_cancel).setOnClickListener {
            dismiss()
        }


    }


}
