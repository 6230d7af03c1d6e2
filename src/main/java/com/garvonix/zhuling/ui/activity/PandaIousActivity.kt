/*
 * Shows a static info screen with a back arrow and title. Tapping the phone field opens a
 * confirmation dialog showing the number. Confirming dials it through CommonUtil.callPhone, and
 * cancelling does nothing.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_panda_ious.*

class PandaIousActivity: BaseActivity() {
    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text="熊猫白条"

        tv_phone.setOnClickListener {
            //拨打电话
            CommonDialog(this,"000-00000000",{
                CommonUtil.callPhone("000-00000000",this)
            },{

            }).show()
        }

    }

    override fun onActivityInject() {
        // Only injects. No presenter is attached, and onClick handles nothing.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)

    }

    override fun getContentViewId(): Int =R.layout.activity_panda_ious

    override fun onClick(v: View) {

    }

}
