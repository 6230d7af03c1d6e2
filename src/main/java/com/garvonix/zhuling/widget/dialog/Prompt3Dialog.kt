/*
 * Shows a centered, full-width modal with a caller-supplied title, message and one confirm button,
 * which runs the caller's callback and then closes the dialog. Title, message and callback are
 * read once in onCreate, so later changes to these properties do not update a dialog that has
 * already been created.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import com.garvonix.zhuling.R
import kotlinx.android.synthetic.main.dialog_prompt3.*

class Prompt3Dialog(
    internal var context: Context,
    var title: String,
    var content: String,
    var confirmClick: () -> Unit
) :
    Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_prompt3)
        // Touching outside does not close it, so the confirm button or a back press has to end it.
        setCanceledOnTouchOutside(false)
        if (window != null) {
            val layoutParams = window!!.attributes
            layoutParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = layoutParams
        }

        tv_title.text = title
        tv_content.text = content
        tv_confirm.setOnClickListener {
            confirmClick()
            dismiss()
        }
    }

}
