/*
 * Each call makes a new short toast on GenApp.instance, shown at the default spot, at screen
 * center or at top center, with no offset.
 */
package cn.garberio.appcore.util.toast

import android.view.Gravity
import android.widget.Toast
import cn.garberio.appcore.core.GenApp

/**
 * Short toasts on the application context.
 */
object ToastUtil {

    fun showShort(msg: String) {
        Toast.makeText(GenApp.instance, msg, Toast.LENGTH_SHORT).show()
    }

    fun showShortCenter(msg: String) {
        val toast = Toast.makeText(GenApp.instance, msg, Toast.LENGTH_SHORT)
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    fun showShortTop(msg: String) {
        val toast = Toast.makeText(GenApp.instance, msg, Toast.LENGTH_SHORT)
        // The or joins the two gravity flags, so the toast sits at the top and stays horizontally
        // centered.
        toast.setGravity(Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, 0)
        toast.show()
    }
}
