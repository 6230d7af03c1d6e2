package com.garvonix.zhuling.widget.appupdate

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import com.garvonix.zhuling.R

import kotlinx.android.synthetic.main.dialog_app_update.*

/**
 * 版本更新: shows the version and what is new. Update opens resUrl in the browser; on Android O and
 * later, while the app may not install packages, it calls onNeedInstallPermission instead. A forced
 * update (verForce 1) has no cancel and cannot be dismissed.
 */
class UpdateDialog(
    internal var activity: Activity,
    var model: AppVersionModel,
    var onNeedInstallPermission: () -> Unit
) : Dialog(activity, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_app_update)
        val force = model.verForce == 1
        setCanceledOnTouchOutside(false)
        setCancelable(!force)
        window?.let {
            val params = it.attributes
            params.width = ViewGroup.LayoutParams.MATCH_PARENT
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.setGravity(Gravity.CENTER)
            it.attributes = params
        }
        tv_version_name.text = "V${model.verName ?: ""}"
        tv_update_info.text = model.updateInfo ?: ""
        tv_update_cancel.visibility = if (force) View.GONE else View.VISIBLE
        tv_update_cancel.setOnClickListener {
            dismiss()
        }
        tv_update_confirm.setOnClickListener {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.packageManager.canRequestPackageInstalls()) {
                onNeedInstallPermission()
            } else {
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(model.resUrl)))
                // A forced update stays on screen until the new version is installed.
                if (!force) {
                    dismiss()
                }
            }
        }
    }
}
