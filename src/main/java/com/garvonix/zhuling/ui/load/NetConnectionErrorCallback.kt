/*
 * Callback subclass whose onCreateView returns the layout_netconnection_error layout resource id.
 */
package com.garvonix.zhuling.ui.load

import cn.garberio.appcore.load.callback.Callback

import com.garvonix.zhuling.R

class NetConnectionErrorCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_netconnection_error
}
