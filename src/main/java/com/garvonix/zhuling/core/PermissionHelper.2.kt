package com.garvonix.zhuling.core

import android.app.Activity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.PermissionUtils

/** Activity点击开启Manifest.permission权限 */
fun Activity.permissionHelper(permissions: Array<String>, granted: () -> Unit) {
    PermissionHelper.request(this, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            //获取权限后的一些列操作
            granted.invoke()
        }

        // Denial is ignored, so granted never runs and the caller gets no signal.
        override fun onDenied() {
        }
    }, *permissions)
}
/** Fragment点击开启Manifest.permission权限 */
fun Fragment.permissionHelper(permissions: Array<String>, granted: () -> Unit) {
    // requireContext() throws IllegalStateException when the fragment is not attached.
    PermissionHelper.request(requireContext(), object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            granted.invoke()
        }

        override fun onDenied() {
        }
    }, *permissions)
}
