/*
 * Routes the "new goods" action. Once the login and real-name checks pass, roleType 0 or 1 gets a
 * PerfectInfoDialog whose confirm action opens StoreInformationActivity. Every other role opens
 * NewGoodsActivity, with an "id" extra when an existing item is edited.
 */
package com.garvonix.zhuling.ui.utils

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.ui.activity.NewGoodsActivity
import com.garvonix.zhuling.ui.activity.StoreInformationActivity
import com.garvonix.zhuling.widget.dialog.PerfectInfoDialog

object SchemeManager {
    /**
     * @param id  id代表需要修改的id，为空时代表新建
     */
    fun jumpNewGoods(context: Context, view: View, id:Int?=null) {
        // && short-circuits, so the real-name check runs only when the login check passes.
        if (CommonUtils.judgeLogin(context, view) && CommonUtils.judgeRealName(context, view)) {

            when(GenApp.roleType) {
                // The dialog's second callback is empty.
                1, 0 ->
                    PerfectInfoDialog(context,  { CommonUtil.startActivity(context as Activity, view, StoreInformationActivity::class.java) },{}).show()
                else-> {
                    // A null id means create, so no bundle is passed.
                    if(id==null){
                        // context is cast to Activity here and in the edit branch, so a
                        // non-Activity context throws ClassCastException.
                        CommonUtil.startActivity(context as Activity, view, NewGoodsActivity::class.java)
                    }else{
                        val bundle = Bundle()
                        bundle.putInt("id", id)
                        CommonUtil.startActivity(context as Activity, view, NewGoodsActivity::class.java, bundle)
                    }
                }
            }
        }
    }
}
