/*
 * Gathers stateless helpers for pages: activity starts animated from a tapped view, dialer and
 * clipboard actions, keyboard hiding, a phone number check and toasts. The toasts go through
 * ToastUtil. showToastWithImg builds its second toast on GenApp.instance, so GenApp.onCreate must
 * have run before it is called.
 */
package cn.garberio.appcore.util

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.util.toast.ToastUtil

object CommonUtil {

    /**
     * Starts clazz with the extras in bundle; the new screen scales up from the clicked view.
     */
    fun startActivity(activity: Activity, view: View, clazz: Class<*>, bundle: Bundle? = null) {
        // Fully qualified because the bare name would resolve to this method itself and recurse.
        cn.garberio.appcore.extention.startActivity(activity, view, clazz, bundle)
    }

    fun startActivityForResult(activity: Activity, view: View, clazz: Class<*>, bundle: Bundle?, requestCode: Int) {
        val intent = Intent(activity, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        val options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height)
        // Works like startActivity, but the result comes back to activity.onActivityResult with
        // requestCode.
        ActivityCompat.startActivityForResult(activity, intent, requestCode, options.toBundle())
    }

    /**
     * Opens the dialer with the number filled in.
     */
    fun callPhone(phone: String, context: Context) {
        // ACTION_DIAL only opens the dialer, so no call permission is needed. The number goes into
        // the tel: uri unchanged.
        context.startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phone")))
    }

    /** 11 位手机号 */
    fun isPhoneNumber(phone: String): Boolean = Regex("^1[3-9]\\d{9}$").matches(phone)

    fun closeKeyboard(activity: Activity) {
        // Falls back to the decor view when nothing has focus, so a window token is still
        // available.
        val view = activity.currentFocus ?: activity.window.decorView
        val manager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        manager.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Copies text to the clipboard.
     */
    fun clipData(context: Context, text: String) {
        val manager = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        manager.setPrimaryClip(ClipData.newPlainText("text", text))
        ToastUtil.showShort("复制成功")
    }

    /**
     * Shows progress first, then, a second later, done with a success mark.
     */
    fun showToastWithImg(progress: String, done: String) {
        ToastUtil.showShortCenter(progress)
        // Posted on the main looper one second later, so the second toast comes after the first.
        Handler(Looper.getMainLooper()).postDelayed({
            // Uses the Application context rather than an activity, so building the view does not
            // depend on the calling page still being open.
            val context = GenApp.instance
            val layout = LinearLayout(context)
            layout.orientation = LinearLayout.VERTICAL
            layout.gravity = Gravity.CENTER
            val padding = context.dp2px(16f)
            layout.setPadding(padding, padding, padding, padding)
            layout.setBackgroundColor(0xCC000000.toInt())
            val image = ImageView(context)
            image.setImageResource(android.R.drawable.checkbox_on_background)
            layout.addView(image)
            val text = TextView(context)
            text.text = done
            text.setTextColor(0xFFFFFFFF.toInt())
            layout.addView(text)
            val toast = Toast(context)
            toast.view = layout
            toast.duration = Toast.LENGTH_SHORT
            toast.setGravity(Gravity.CENTER, 0, 0)
            toast.show()
        }, 1000)
    }
}
