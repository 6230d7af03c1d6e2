package com.garvonix.zhuling.ui.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.ui.activity.LoginActivity
import com.garvonix.zhuling.widget.dialog.RealAuthDialog

object CommonUtils {

    /**
     * Not signed in (sUid 0): opens LoginActivity from view and returns false.
     */
    fun judgeLogin(context: Context, view: View): Boolean {
        if (GenApp.sUid == 0) {
            CommonUtil.startActivity(context as Activity, view, LoginActivity::class.java)
            return false
        }
        return true
    }

    /**
     * true when the user has not passed personal real-name authentication (identi 0).
     */
    fun judgeIdenti(): Boolean {
        return GenApp.identi == 0
    }

    /**
     * Without real-name authentication shows RealAuthDialog and returns false.
     */
    fun judgeRealName(context: Context, view: View): Boolean {
        if (judgeIdenti()) {
            RealAuthDialog(context).show()
            return false
        }
        return true
    }

    fun closeKeyboardDialog(context: Context?, editText: EditText) {
        val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
