/*
 * Starts an activity with a scale-up animation that grows from a view, through one plain function
 * and two Activity extensions that forward to it.
 */
package cn.garberio.appcore.extention

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.app.ActivityOptionsCompat

/**
 * Starts clazz with the extras in bundle; the new screen scales up from the clicked view.
 */
fun startActivity(activity: Activity, view: View, clazz: Class<*>, bundle: Bundle? = null) {
    val intent = Intent(activity, clazz)
    if (bundle != null) {
        intent.putExtras(bundle)
    }
    // The animation starts from the view's own rectangle at offset 0,0 with its current width and
    // height, so a view that has not been laid out gives a zero-size start.
    val options = ActivityOptionsCompat.makeScaleUpAnimation(view, 0, 0, view.width, view.height)
    ActivityCompat.startActivity(activity, intent, options.toBundle())
}

@JvmName("startActivityFrom")
fun Activity.startActivity(view: View, clazz: Class<*>, bundle: Bundle? = null) {
    startActivity(this, view, clazz, bundle)
}

inline fun <reified T : Activity> Activity.startActivity(view: View, bundle: Bundle? = null) {
    startActivity(this, view, T::class.java, bundle)
}
