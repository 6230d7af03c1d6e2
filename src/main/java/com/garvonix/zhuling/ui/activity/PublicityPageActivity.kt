/*
 * Shows a promotional image picked by the integer "type" intent extra: 1 gives the purchaser
 * image, and any other value gives the supplier image. Tapping tv_publicity stores a matching role
 * in GenApp.type, launches MainActivity and closes this page. The injection, layout and view setup
 * are supplied through BaseActivity's override hooks.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

class PublicityPageActivity : BaseActivity()
{
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_publicity_page
    }
    override fun initStatusBar() {}
    override fun initViews()
    {
        // A missing extra reads as 0, so it takes the supplier branch below, the same as any value
        // other than 1.
        val type = intent.getIntExtra("type", 0)

        if (type == 1)
        {
            findViewById<ImageView>(R.id.iv_publicity).setImageResource(R.mipmap.icon_publicity_purchaser)
        } else
        {
            findViewById<ImageView>(R.id.iv_publicity).setImageResource(R.mipmap.icon_publicity_supplier)

        }
        // Extra 1 maps to GenApp.type 1, and every other value (0 included) maps to GenApp.type 2.
        // The role is stored before MainActivity is started, and the bundle passed along is empty.
        findViewById<TextView>(R.id.tv_publicity).setOnClickListener {
            if (type == 1)
            {
                val bundle = Bundle()
                GenApp.type = 1

                startActivity(this@PublicityPageActivity, findViewById<ImageView>(R.id.iv_publicity), MainActivity::class.java, bundle)
                // finish drops this page from the back stack, so pressing Back from MainActivity
                // does not return here.
                finish()
            } else
            {
                val bundle = Bundle()
                GenApp.type = 2
                startActivity(this@PublicityPageActivity, findViewById<ImageView>(R.id.iv_publicity), MainActivity::class.java, bundle)
                finish()
            }
        }
    }

    override fun onClick(v: View?)
    {

    }
}
