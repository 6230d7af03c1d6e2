/*
 * Lets the user type a message and hand it back to the activity that started this screen. The save
 * button puts the typed text, or a fixed placeholder when the field is empty, into a result Intent
 * under key "1". It then sets result code 2 and finishes.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.view.View
import cn.garberio.appcore.ui.base.BaseActivity
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import kotlinx.android.synthetic.main.activity_leave_message.*

class LeaveMessageActivity():BaseActivity(),View.OnClickListener{

    override fun getContentViewId(): Int {
        return R.layout.activity_leave_message
    }

    override fun initViews() {

        // Navigation goes through onBackPressed, so leaving this way sets no result from this
        // class.
        tb_leavemessage.setNavigationOnClickListener(View.OnClickListener { onBackPressed() })
        tb_leavemessage.setNavigationIcon(R.mipmap.icon_back_arrow)

        bt_save.setOnClickListener(this)


    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.bt_save->{
                // Because of the empty-text fallback, the caller reads a string under "1" whenever
                // save is pressed.
                val intent = Intent();
                //把返回数据存入Intent
                if (et_leave_message.text.length>0) intent.putExtra("1", et_leave_message.text.toString())
                else intent.putExtra("1", "暂无留言")
                //设置返回数据
                this@LeaveMessageActivity.setResult(2, intent);
                //关闭Activity
                this@LeaveMessageActivity.finish()
            }
        }
    }
}
