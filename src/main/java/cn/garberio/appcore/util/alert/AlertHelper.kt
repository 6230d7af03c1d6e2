package cn.garberio.appcore.util.alert

import android.app.Dialog

/**
 * Keeps the tip dialog on screen, if any, so a leaving screen can close it.
 */
object AlertHelper {

    private var tipDialog: Dialog? = null

    fun dismissTipDialog() {
        tipDialog?.dismiss()
        tipDialog = null
    }
}
