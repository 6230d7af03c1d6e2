/*
 * Bottom-anchored sheet offering two ways to create a demand. Each opens ConsigneeDemandActivity
 * with a different type extra after logging an analytics event. A touch outside closes it, and so
 * does the close row.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import cn.garberio.appcore.util.CommonUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity
import com.garvonix.zhuling.widget.DateFormatter
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.dialog_release.*
import java.util.HashMap

class ReleaseDialog(
    internal var context: Context
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_release)
        setCanceledOnTouchOutside(true)
        if (window != null) {
            val layoutParams = window!!.attributes
            layoutParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM )
            window!!.attributes = layoutParams
        }
        ll_generation.setOnClickListener {
            val map = HashMap<String, Any>()
            // The event records this dialog's class simple name as the page and the formatted
            // current time as the date. The two handlers differ only in event id and type extra.
            map["page"] = javaClass.simpleName
            map["date"] = DateFormatter.getLongTime2(System.currentTimeMillis())
            MobclickAgent.onEventObject(context, "demand_dece", map)

            val bundle = Bundle()
            bundle.putInt("type",0)
            // The type extra, 0 here and 1 in the sell handler, is all that distinguishes the two
            // launches. context must be an Activity or this cast throws ClassCastException.
            CommonUtil.startActivity(context as Activity,ll_generation,ConsigneeDemandActivity::class.java,bundle)
            dismiss()
        }
        ll_want_sell.setOnClickListener {
            val map = HashMap<String, Any>()
            map["page"] = javaClass.simpleName
            map["date"] = DateFormatter.getLongTime2(System.currentTimeMillis())
            MobclickAgent.onEventObject(context, "demand_consign", map)
            val bundle = Bundle()
            bundle.putInt("type",1)
            CommonUtil.startActivity(context as Activity,ll_want_sell,ConsigneeDemandActivity::class.java,bundle)
            dismiss()
        }
        ll_close.setOnClickListener {
            dismiss()
        }
    }

}
