/*
 * Shows a submission result: the int extra status selects the title and icon, and the string extra
 * content fills the body text. Its single button opens MainActivity.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

class ResultContentPageActivity : BaseActivity() {
    override fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.icon_back_arrow)
        // status defaults to 0, so a missing extra shows the success screen. Values other than 0
        // and 1 leave the title, content and image as the layout defines them.
        val status=intent.getIntExtra("status",0)
        // getStringExtra returns null when content is missing, and setting null text leaves the
        // TextView empty.
        var content=intent.getStringExtra("content")
        when(status){
            0->{ findViewById<TextView>(R.id.tv_title).text="提交成功"

                findViewById<TextView>(R.id.tv_content).text=content
                findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.ic_inquiry_success)}
            1->{findViewById<TextView>(R.id.tv_title).text="提交失败"
                findViewById<TextView>(R.id.tv_content).text=content
                findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.ic_inquiry_fail)
            }
        }
        findViewById<TextView>(R.id.tv_submit).setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_result_page

    override fun onClick(v: View?) {
        if(v==findViewById<TextView>(R.id.tv_submit)){
            // No finish call follows, unlike the handlers in ReleaseResultActivity.
            startActivity(findViewById<TextView>(R.id.tv_submit), MainActivity::class.java)
        }
    }
}
