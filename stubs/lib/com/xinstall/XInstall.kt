// Stand-in for XInstall (com.xinstall): no install attribution here. The launcher's intent is not recorded,
// and a wake-up hands the adapter empty data.
package com.xinstall

import android.app.Activity
import android.content.Intent

import com.xinstall.listener.XWakeUpAdapter
import com.xinstall.model.XAppData

object XInstall {
    @JvmStatic
    fun saveInfoAndByLauncherActivityAndIntent(activity: Activity?, intent: Intent?) {}

    @JvmStatic
    fun getWakeUpParam(activity: Activity?, intent: Intent?, adapter: XWakeUpAdapter?) {
        adapter?.onWakeUp(XAppData())
    }
}
