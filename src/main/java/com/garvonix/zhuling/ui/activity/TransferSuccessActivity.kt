/*
 * Confirmation screen shown after a submission, displaying the amount passed in the intent; the
 * right-hand 完成 button and the back arrow both leave it.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

import kotlinx.android.synthetic.main.activity_transfer_success.*

class TransferSuccessActivity:BaseActivity() {
    override fun getContentViewId(): Int = R.layout.activity_transfer_success

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }
    override fun initViews() {

        toolbar.setNavigationOnClickListener{
            onBackPressed()
        }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.setText("提交成功")
        tv_right.setText("完成")
        tv_right.setOnClickListener(this)
        // Without a price extra, the amount shows as 0.00.
        val price = intent.getDoubleExtra("price",0.00)
        finish_price.setDecimalValue(price)
    }

    // Only the right-hand button is handled here; the navigation arrow has its own listener.
    override fun onClick(v: View?) {
       if(v == tv_right){
           finish()
       }
    }
}
