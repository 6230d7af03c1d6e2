/*
 * Shows the details of one transfer passed in through intent extras and lets the user copy its
 * serial number. initViews reads the extras, fills the text views and shows the out-time row only
 * for status 2. onClick handles the copy icon.
 */
package com.garvonix.zhuling.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.widget.DateFormatter

import kotlinx.android.synthetic.main.activity_roll_out.*

class RollOutActivity : BaseActivity(),View.OnClickListener {
    override fun getContentViewId(): Int {
        return R.layout.activity_roll_out
    }

    override fun initViews() {
        toolbar.setNavigationOnClickListener{
            onBackPressed()
        }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text="转账详情"
        iv_copy.setOnClickListener(this)
        //获取传递的信息
        val id = intent.getStringExtra("num")
        // Missing extras fall back to 0 for the times and money and 1 for status, so with no
        // status extra the out-time row is hidden.
        val name = intent.getStringExtra("name")
        val createTime = intent.getLongExtra("created",0)
        val money = intent.getDoubleExtra("money",0.0)
        val status = intent.getIntExtra("status",1)
        val modifyTime = intent.getLongExtra("outTime",0)

        tv_transfer_status.text=name
        tv_serial_number.text=id
        tv_created_time.text=DateFormatter.getLongTime(createTime)
        tv_price_sum.setDecimalValue(money)

        // Any status other than 1 or 2 leaves rl_out_time at its layout visibility.
        when (status) {
            1 -> {
                rl_out_time.visibility=View.GONE
            }
            2 -> {
                rl_out_time.visibility=View.VISIBLE
                tv_out_time.text=DateFormatter.getLongTime(modifyTime)
            }

        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    override fun onClick(v: View?) {
        // Compares the view object itself, not its id, against the synthetic iv_copy.
        when (v) {
            iv_copy -> {
                val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // Copies the serial number as currently displayed, which is the "num" extra set in
                // initViews.
                val mClipData = ClipData.newPlainText("label", tv_serial_number.text)
                cmb.setPrimaryClip(mClipData)
                ToastUtil.showShort("已复制到剪贴板")
            }
        }


    }
}
