/*
 * Shows a full-width order confirmation sheet at the bottom of the screen. In onCreate it fills in
 * the price, the available credit taken from data.quotaMoney, and a payment type label derived
 * from data.dealType. The close icon runs cancelClick and the confirm button runs confirmClick,
 * and each then dismisses. The values are read once when the dialog is created, so changing price
 * or data afterwards does not update views that are already shown.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.OrderDetermineVo

class ConfirmOrderDialog(
    context: Context,
    var price: Double,
    var data: OrderDetermineVo,
    var confirmClick: () -> Unit,
    var cancelClick: () -> Unit
) : Dialog(context, R.style.DialogStyle) {
    internal var context: Context

    init {
        this.context = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_confirm_order)
        // Touching outside closes the sheet without running either callback, so cancelClick fires
        // only from the close icon.
        setCanceledOnTouchOutside(true)
        if (window != null) {
            val params = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes = params
        }

        findViewById<DecimalTextView>(R.id.tv_price).setDecimalValue(price)
        findViewById<DecimalTextView>(R.id.available_credit).setDecimalValue(data.quotaMoney)
        // dealType values 0, 1 and 2 each map to a fixed label. Any other value, for example 3,
        // leaves the field empty.
        findViewById<TextView>(R.id.tv_paytype).text =
            when (data.dealType) {
                0 -> {
                    "担保交易"
                }
                1 -> {
                    "线下交易"
                }
                2 -> {
                    "现金交易"
                }
                else -> {
                    ""
                }
            }
        // The close icon counts as a cancel: cancelClick runs before dismiss.
        findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            cancelClick.invoke()
            dismiss()
        }
        findViewById<TextView>(R.id.determine).setOnClickListener {
            confirmClick.invoke()
            dismiss()
        }
    }
}
