/*
 * Keeps at most one FirstLoginDialog alive across calls through a file-level reference. Any
 * existing dialog is dismissed and dropped first, and a new one is shown only if the activity is
 * not finishing. Both callbacks clear the reference before calling through.
 */
@file:JvmName("FirstLoginDialogKt")

package com.garvonix.zhuling.widget.dialog

import androidx.appcompat.app.AppCompatActivity

private var firstLoginDialog: FirstLoginDialog? = null

fun AppCompatActivity.showFirstLoginDialog(confirmClick: () -> Unit, cancelClick: () -> Unit) {
    if (firstLoginDialog != null) {
        firstLoginDialog?.dismiss()
        firstLoginDialog = null
    }

    if (!isFinishing) {
        if (firstLoginDialog == null) {
            firstLoginDialog = FirstLoginDialog(this, {
                firstLoginDialog = null
                confirmClick()
            }, {
                firstLoginDialog = null
                cancelClick()
            })
        }
        firstLoginDialog?.show()
    }
}
