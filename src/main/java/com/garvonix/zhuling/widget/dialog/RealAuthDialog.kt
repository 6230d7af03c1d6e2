/*
 * Prompts the user to complete an authentication step and, on confirm, opens an authentication
 * screen chosen by type and, for the business case, by the status in GenApp.businessAuth. The
 * texts are set in onCreate from type, and the click handler repeats the same type test to pick
 * its destination. Both confirm and the close icon dismiss the dialog, while outside touches do
 * not.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.util.CommonUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.PersonalRealNameAuthActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity
import kotlinx.android.synthetic.main.dialog_real_auth.*

/**
 * type 1: personal real-name authentication, otherwise: business authentication.
 */
class RealAuthDialog(
    internal var context: Context,
    var  type: Int = 1
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_real_auth)
        setCanceledOnTouchOutside(false)
        if (window != null) {
            val layoutParams = window!!.attributes
            layoutParams!!.width = WindowManager.LayoutParams.MATCH_PARENT
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = layoutParams
        }
        // Any value other than 1 takes the business branch, so type 0 or 5 both show the business
        // texts.
        if(type == 1){
            tv_title.text = "您还没有实名认证哦"
            tv_content.text = "进行实名认证后就可以在平台上发布需求单\n和进行代采代销交易"
            tv_confirm.text = "去实名认证"
        }else{
            tv_title.text = "您还没有企业认证哦"
            tv_content.text = "进行企业认证后就可以享受货押采等更多服务"
            tv_confirm.text = "去企业认证"
        }
        tv_confirm.setOnClickListener {
            // context is cast to Activity here, so the dialog must be built with an Activity
            // context or a tap fails with ClassCastException.
            if(type == 1){
                CommonUtil.startActivity(context as Activity,tv_confirm,PersonalRealNameAuthActivity::class.java)
            }else{
                // The status values -1, 0 and 2 each open a different screen, and 0 and 2 pass
                // their details in a Bundle. Any other value opens nothing, yet the dialog still
                // closes below.
                if(GenApp.businessAuth == -1){
                    CommonUtil.startActivity(context as Activity,it,QualificationAuthActivity::class.java)
                }else if(GenApp.businessAuth == 0){
                    val bundle =Bundle()
                    bundle.putInt("type",0)
                    bundle.putString("title","企业认证")
                    CommonUtil.startActivity(context as Activity,it,QualificationAuthResultActivity::class.java,bundle)
                }else  if(GenApp.businessAuth == 2){
                    val bundle =Bundle()
                    bundle.putInt("type",2)
                    bundle.putString("reason", GenApp.businessReason)
                    CommonUtil.startActivity(context as Activity,it,QualificationAuthResultActivity::class.java,bundle)
                }

            }
            dismiss()
        }
        iv_exit.setOnClickListener {
            dismiss()
        }
    }

}
