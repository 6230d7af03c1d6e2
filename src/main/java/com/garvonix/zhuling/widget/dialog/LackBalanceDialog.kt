/*
 * Bottom-anchored dialog that shows bank transfer details and the amount due for an order. Account
 * name, bank name and account number come from two parallel comma-separated strings in base, and
 * the amount comes from data.payMoney. The close icon runs cancelClick and the determine button
 * runs confirmClick, each then dismissing. Tapping outside also closes it but calls neither.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.OrderDetermineVo

import kotlinx.android.synthetic.main.dialog_lack_balance.*

class LackBalanceDialog(
    internal var context: Context,
    var data: OrderDetermineVo,
    var base: BaseInfoVo,
    var confirmClick: () -> Unit,
    var cancelClick: () -> Unit
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lack_balance)
        //设置点击屏幕Dialog消失
        setCanceledOnTouchOutside(true)
        if (window != null) {
            val params: WindowManager.LayoutParams = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes = params
        }

        // keyword and val are matched by position. With keyword "银行名称,银行账号" and val "B,123", index
        // 0 sets the bank name to B and index 1 sets the card to 123. Unknown labels are skipped,
        // a repeated label keeps its last value, and val needs an entry at every matched index.
        var key = base.keyword.split(",")
        var value = base.`val`.split(",")
        for ((index, item) in key.withIndex()) {
            when (item) {
                "开户名称" -> {
                    tv_bank_open_name.text = value[index]
                }
                "银行名称" -> {
                    tv_bank_name.text = value[index]
                }
                "银行账号" -> {
                    tv_bank_card.text = value[index]
                }
            }
        }
        tv_price.setDecimalValue(data.payMoney.toDouble())

        iv_close.setOnClickListener {
            cancelClick()
            dismiss()
        }

        determine.setOnClickListener {
            confirmClick()
            dismiss()
        }
    }
}
