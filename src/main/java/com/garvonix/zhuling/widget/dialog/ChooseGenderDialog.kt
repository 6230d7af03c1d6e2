/*
 * Shows a full-width dialog of gender choices pinned to the bottom of the screen and reports the
 * pick through confirmClick as an Int code. The dialog then dismisses itself. Cancel or a touch
 * outside closes it without calling confirmClick.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.garvonix.zhuling.R
import kotlinx.android.synthetic.main.dialog_choose_sex.*

class ChooseGenderDialog(
    internal var context: Context,
    var confirmClick: (gender:Int) -> Unit
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_sex)
        setCanceledOnTouchOutside(true)
        // Reassigning lp to window.attributes is what applies the new width, height and gravity.
        if (window != null) {
            val lp = window!!.attributes
            lp!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes = lp
        }

        tv_cancel.setOnClickListener {
            dismiss()
        }
        // Codes sent: tv_nan gives 1, tv_nv gives 2, tv_mi gives 0.
        tv_nan.setOnClickListener {
            confirmClick.invoke(1)
            dismiss()
        }
        tv_nv.setOnClickListener {
            confirmClick.invoke(2)
            dismiss()
        }
        tv_mi.setOnClickListener {
            confirmClick.invoke(0)
            dismiss()
        }
    }


}
