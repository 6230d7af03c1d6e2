/*
 * Shows one interest record's serial number, creation time and amount, all taken from intent
 * extras, and lets the user copy the serial number to the clipboard. No presenter is involved.
 * Dagger injection still runs, but the class declares no injected fields.
 */
package com.garvonix.zhuling.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.widget.DateFormatter

import kotlinx.android.synthetic.main.activity_interest_payable.*

class InterestPayableActivity : BaseActivity() {
    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "利息详情"
        iv_copy.setOnClickListener(this)
        val num = intent.getStringExtra("num")
        // Missing time and amount extras fall back to 0L and 0.0 instead of failing, and the
        // amount then shows as zero.
        val created = intent.getLongExtra("created",0L)
        val money = intent.getDoubleExtra("money",0.0)
        tv_serial_number.text = num
        tv_created_time.text = DateFormatter.getLongTime(created)
        tv_price_sum.setDecimalValue(money)

    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_interest_payable
    }

    override fun onClick(v: View?) {
        when(v){
            iv_copy -> {
                val manager: ClipboardManager =getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                // The text is read from the TextView at click time, so it is the serial number set
                // in initViews. "label" is only the clip's description.
                val mClipData = ClipData.newPlainText("label",tv_serial_number.text)
                manager.setPrimaryClip(mClipData)
                ToastUtil.showShort("已复制到剪贴板")
            }
        }
    }
}
