/*
 * Selects the cancel-order reason in the void dialog. It checks that reason's box and clears the
 * other one, then writes the fixed cancel-order text into the activity's reason field. It also
 * disables free-text entry.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout

/**
 * 选中取消订单操作
 */
class ObsoleteSelectListener (private val activity : OrderDetailsActivity,private val cbObsoleteStatus: CheckBox,private val cbObsoleteOther: CheckBox,private val llCancelInquiry:LinearLayout ,private val llOtherInquiry:LinearLayout ,private val etReason: EditText) : View.OnClickListener {
    override fun onClick(v: View?) {
        cbObsoleteStatus.isChecked = true
        cbObsoleteOther.isChecked = false

        // Locking the chosen row and unlocking the other keeps the two rows acting like radio
        // buttons: only the unselected reason can be tapped.
        llCancelInquiry.isClickable =false
        llOtherInquiry.isClickable = true

        activity.reason = "取消订单"
        etReason.isEnabled = false
        etReason.isClickable = false
    }

}
