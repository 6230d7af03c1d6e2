/*
 * Shows a full-width dialog at the bottom of the screen where the user picks one of three trade
 * options, and returns the choice through confirmClick. onCreate sets tradeType from type, labels
 * the service row to match, and wires three row clicks. Each row click sets tradeType and leaves
 * exactly one of the three checkboxes checked. The confirm button turns tradeType into a label,
 * passes both to confirmClick and dismisses. tradeType is the only state the listeners share.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.DemanStorageVo

class WayToTradeDialog(
    internal var context: Context,
    var quotaState: Int,
    var tradeType: Int = 0,
    var isEdit: Boolean = false,
    var storage: DemanStorageVo, // 列表数据
    var type: Int, //0- 代采， 1-代销
    var confirmClick: (Int, String) -> Unit
) :
    Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_way_to_trade)
        setCanceledOnTouchOutside(true)
        // The window is adjusted only when present: width fills the screen, height wraps the
        // content, and the dialog sits at the bottom.
        if (window != null) {
            val lp = window!!.attributes
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes = lp
        }
        findViewById<ImageView>(R.id.iv_exit).setOnClickListener {
            dismiss()
        }
        // Any type other than 0 counts as the second service kind, and the constructor's tradeType
        // is always replaced here: type 0 gives 2, anything else gives 3.
        if (type == 0) {
            tradeType = 2
            val tvService = findViewById<TextView>(R.id.tv_service)
            tvService.text = "代采"
        } else {
            tradeType = 3
            val tvService = findViewById<TextView>(R.id.tv_service)
            tvService.text = "代销"
        }
        findViewById<TextView>(R.id.tv_apply_tip).visibility = View.GONE
        findViewById<CheckBox>(R.id.cb_cargo_mining).visibility = View.VISIBLE

        findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            var str = ""
            // Codes 0 and 1 use fixed labels, while 2 and 3 reuse the service row text set above;
            // for example, type 1 gives confirmClick(3, "代销"). A code outside 0 to 3 would pass an
            // empty string.
            if (tradeType == 0) {
                str = "货押采"
            } else if (tradeType == 1) {
                str = "其他"
            } else if (tradeType == 2 || tradeType == 3) {
                str = findViewById<TextView>(R.id.tv_service).text.toString()
            }
            confirmClick.invoke(tradeType, str)
            dismiss()
        }
        findViewById<LinearLayout>(R.id.rl_cargo_mining).setOnClickListener {
            tradeType = 0
            findViewById<CheckBox>(R.id.cb_cargo_mining).isChecked = true
            findViewById<CheckBox>(R.id.cb_other).isChecked = false
            findViewById<CheckBox>(R.id.cb_service).isChecked = false
        }
        findViewById<RelativeLayout>(R.id.rl_other).setOnClickListener {
            tradeType = 1
            findViewById<CheckBox>(R.id.cb_cargo_mining).isChecked = false
            findViewById<CheckBox>(R.id.cb_other).isChecked = true
            findViewById<CheckBox>(R.id.cb_service).isChecked = false
        }
        findViewById<RelativeLayout>(R.id.rl_service).setOnClickListener {

            // The service row restores the code derived from type, so the two service codes never
            // mix within one dialog.
            if (type == 0) {
                tradeType = 2
            } else {
                tradeType = 3
            }

            findViewById<CheckBox>(R.id.cb_cargo_mining).isChecked = false
            findViewById<CheckBox>(R.id.cb_other).isChecked = false
            findViewById<CheckBox>(R.id.cb_service).isChecked = true
        }
        // Because tradeType was just set from type, this block checks the service box when the
        // dialog opens.
        if (tradeType == 0) {
            findViewById<CheckBox>(R.id.cb_cargo_mining).isChecked = true
            findViewById<CheckBox>(R.id.cb_other).isChecked = false
            findViewById<CheckBox>(R.id.cb_service).isChecked = false
        } else if (tradeType == 1) {
            findViewById<CheckBox>(R.id.cb_cargo_mining).isChecked = false
            findViewById<CheckBox>(R.id.cb_other).isChecked = true
            findViewById<CheckBox>(R.id.cb_service).isChecked = false
        } else if (tradeType == 2 || tradeType == 3) {
            findViewById<CheckBox>(R.id.cb_cargo_mining).isChecked = false
            findViewById<CheckBox>(R.id.cb_other).isChecked = false
            findViewById<CheckBox>(R.id.cb_service).isChecked = true
        }
    }
}
