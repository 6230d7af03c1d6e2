/*
 * Shows the result of a publish attempt. The int extra type selects a success screen (0 or absent)
 * or a failure screen (any other value), and the optional id extra is kept for the details link.
 * Continue and redistribute open ReleaseForActivity, details opens BuyDetailsActivity with that
 * id, and each of these clicks finishes this screen.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

class ReleaseResultActivity : BaseActivity() {
    /**
     * Stays 0 when the launching intent has no id extra, so the details page then receives id 0.
     */
    var mId=0
    override fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.icon_back_arrow)
        // Each branch sets the visibility of all three buttons: the success screen offers continue
        // and details, and the failure screen offers only redistribution.
        if (intent.getIntExtra("type", 0) == 0) {
            findViewById<TextView>(R.id.tv_title).setText("发布成功")
            findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.ic_inquiry_success)
            findViewById<TextView>(R.id.tv_content).setText("发布成功 \n有新回复会第一时间通知您")
            findViewById<TextView>(R.id.tv_continue_release).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_check_details).setVisibility(View.VISIBLE)
            findViewById<TextView>(R.id.tv_redistribution).setVisibility(View.GONE)
        } else {
            findViewById<TextView>(R.id.tv_title).setText("发布失败")
            findViewById<ImageView>(R.id.iv_img).setImageResource(R.mipmap.ic_inquiry_fail)
            findViewById<TextView>(R.id.tv_content).setText("抱歉，发布失败\n请点击重新发布按钮再次发布")
            findViewById<TextView>(R.id.tv_continue_release).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_check_details).setVisibility(View.GONE)
            findViewById<TextView>(R.id.tv_redistribution).setVisibility(View.VISIBLE)
        }
        // All three buttons get listeners whatever the type, but a GONE view cannot be tapped, so
        // only the visible ones ever reach onClick.
        findViewById<TextView>(R.id.tv_continue_release).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_check_details).setOnClickListener(this)

        findViewById<TextView>(R.id.tv_redistribution).setOnClickListener(this)


        if(intent.hasExtra("id")){
           mId= intent.getIntExtra("id", 0)
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_release_result

    override fun onClick(v: View?) {
        // Continue and redistribute share one action, both starting a new release form; finish
        // then removes this result screen so back does not return to it.
        if(v==findViewById<TextView>(R.id.tv_continue_release)||v==findViewById<TextView>(R.id.tv_redistribution)){
            startActivity(findViewById<TextView>(R.id.tv_continue_release), ReleaseForActivity::class.java)
            finish()
        }
        else if(v==findViewById<TextView>(R.id.tv_check_details)){
            // The bundle carries mId under the key id; a value of 0 is passed when no id extra was
            // supplied.
            val intent=Bundle()
            intent.putInt("id",mId)
            startActivity(findViewById<TextView>(R.id.tv_check_details), BuyDetailsActivity::class.java, intent)
            finish()
        }
    }
}
