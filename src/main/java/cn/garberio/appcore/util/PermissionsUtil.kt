package cn.garberio.appcore.util

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

object PermissionsUtil {

    const val REQUEST_CAMERA_PERMISSION = 100

    /**
     * Runs granted when the camera may be used; otherwise asks for the permission, and the user
     * tries again once it is given.
     */
    fun permissionOfCamera(activity: Activity, granted: () -> Unit) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            granted()
        } else {
            ActivityCompat.requestPermissions(activity, arrayOf(Manifest.permission.CAMERA), REQUEST_CAMERA_PERMISSION)
        }
    }
}
