/*
 * Requests Android runtime permissions through `PermissionUtils` and reduces the outcome to a
 * granted or denied `SimpleCallback`. While the request is running, a rationale dialog lets the
 * user either retry the system prompt or give up. When the result arrives, full grant calls
 * `onGranted`. If any permission was denied forever and the context is an `AppCompatActivity`, a
 * dialog offers the app's settings page and returns without calling `onDenied`. In the remaining
 * denial cases a snackbar lists the denied permissions and then `onDenied` runs. The activity and
 * fragment extensions wrap this helper and forward only success.
 */
package com.garvonix.zhuling.core

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SnackbarUtils

object PermissionHelper {
    fun request(
        context: Context, callback: PermissionUtils.SimpleCallback,
        vararg permissions: String
    ) {
        // In the rationale step, the positive button calls `again(true)` to show the system prompt
        // once more, and the cancel button calls `again(false)` to end the request. The cast
        // requires the requesting activity to be an `AppCompatActivity`.
        PermissionUtils.permission(*permissions)
            .rationale(PermissionUtils.OnRationaleListener { activity, shouldRequest ->
                (activity as AppCompatActivity).showMessage("您已经拒绝我们申请授权，请您同意授权，否则功能无法正常使用!",
                    positiveAction = { shouldRequest.again(true) },
                    negativeButtonText = "取消", negativeAction = { shouldRequest.again(false) })
            })
            .callback(object : PermissionUtils.SingleCallback {
                override fun callback(
                    isAllGranted: Boolean, granted: List<String>,
                    deniedForever: List<String>, denied: List<String>
                ) {
                    LogUtils.d(isAllGranted, granted, deniedForever, denied)
                    if (isAllGranted) {
                        callback.onGranted()
                    } else {
                        // `activity` can be null when the context is not backed by an activity. In
                        // that case no dialog or snackbar appears, but `onDenied` still runs.
                        val activity = ActivityUtils.getActivityByContext(context)
                        // Joins the short permission names, e.g. "[CAMERA, READ_CONTACTS]"
                        fun permissions2String(permissions: List<String>): String {
                            if (permissions.isEmpty()) {
                                return "[]"
                            }
                            val sb = StringBuilder()
                            for (permission in permissions) {
                                sb.append(", ")
                                    .append(permission.substring(permission.lastIndexOf('.') + 1))
                            }
                            // Every name was prefixed with ", ", so dropping the first two
                            // characters removes the leading separator.
                            return "[" + sb.substring(2) + "]"
                        }

                        // Permanent denial takes precedence over ordinary denial. The early return
                        // skips both the snackbar and `callback.onDenied()`, so callers get no
                        // denial signal in this case.
                        if (deniedForever.isNotEmpty() && activity is AppCompatActivity) {
                            activity.showMessage("我们需要的一些权限您拒绝或系统应用失败失败，请手动设置为页面授权，否则功能不能正常使用!",
                                positiveAction = { PermissionUtils.launchAppDetailsSettings() },
                                negativeButtonText = "取消")
                            return
                        }
                        if (activity != null) {
                            // The snackbar is attached to the root content view and lists only the
                            // `denied` list, not `deniedForever`.
                            SnackbarUtils.with(activity.findViewById(android.R.id.content))
                                .setMessage(
                                    "Permission denied: " + permissions2String(
                                        denied
                                    )
                                )
                                .showError()
                        }
                        callback.onDenied()
                    }
                }
            })
            .request()
    }
}

/** Activity点击开启Manifest.permission权限 */
fun Activity.permissionHelper(permissions: Array<String>, granted: () -> Unit) {
    // `granted` runs only when every requested permission is granted.
    PermissionHelper.request(this, object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            //获取权限后的一些列操作
            granted.invoke()
        }

        // Left empty, so a denial shows only the helper's own snackbar or dialog, and the caller
        // is not notified.
        override fun onDenied() {
        }
    }, *permissions)
}
/** Fragment点击开启Manifest.permission权限 */
fun Fragment.permissionHelper(permissions: Array<String>, granted: () -> Unit) {
    // `requireContext()` throws if the fragment is not attached, so this must be called while the
    // fragment is attached.
    PermissionHelper.request(requireContext(), object : PermissionUtils.SimpleCallback {
        override fun onGranted() {
            granted.invoke()
        }

        override fun onDenied() {
        }
    }, *permissions)
}
