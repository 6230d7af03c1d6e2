/*
 * Shows the outcome of a submission from the integer "status" intent extra and sends the user back
 * to MainActivity. Statuses 0 and 3 show the failure texts and image, and statuses 1 and 2 show
 * the success ones. The view is filled once in initViews, and the click handler only reacts to the
 * submit button.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

import kotlinx.android.synthetic.main.activity_result_page.*

class ResultPageActivity :BaseActivity(), View.OnClickListener {
    // Injection goes through DaggerViewComponent built on App.appComponent, although this class
    // declares no @Inject fields of its own.
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewId() = R.layout.activity_result_page

    override fun initViews() {

        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)

        // A missing extra falls back to 0, which is the failure case. Any value outside 0 to 3
        // matches no branch and leaves the layout's own texts and image in place.
        when(intent.getIntExtra("status", 0)){
            0 -> {
                tv_title.text = "提交失败"
                tv_content.text = "提交失败"
                tv_submit.text = "返回首页"
                iv_img.setImageResource(R.mipmap.ic_inquiry_fail)
            }
            1 ->{
                tv_title.text = "提交成功"
                tv_content.text = "已提交认证，等待客服审核"
                tv_submit.text = "返回首页"
                iv_img.setImageResource(R.mipmap.ic_inquiry_success)
            }
            2 -> {
                tv_title.text = "提交成功"
                tv_content.text = "已提交认证，等待客服审核"
                tv_submit.text = "返回首页"
                iv_img.setImageResource(R.mipmap.ic_inquiry_success)
            }
            3 ->{
                tv_title.text = "提交失败"
                tv_content.text = "提交失败"
                tv_submit.text = "返回首页"
                iv_img.setImageResource(R.mipmap.ic_inquiry_fail)
            }
        }
        // This activity is the listener for tv_submit, so onClick must compare the clicked view
        // against tv_submit.
        tv_submit.setOnClickListener(this)
    }



    override fun onClick(v: View?) {
        when(v){
            tv_submit ->{
                // The current activity is not finished here, so it stays on the back stack below
                // MainActivity.
                startActivity(this,tv_submit,MainActivity::class.java)


            }
        }

    }
}
