/*
 * Reads colours and drawables through ContextCompat and converts dp to pixels.
 */
package cn.garberio.appcore.extention

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

fun ofColor(context: Context, @ColorRes id: Int): Int = ContextCompat.getColor(context, id)

@JvmName("ofColorOf")
fun Context.ofColor(@ColorRes id: Int): Int = ContextCompat.getColor(this, id)

fun Context.ofDrawable(@DrawableRes id: Int): Drawable? = ContextCompat.getDrawable(this, id)

/**
 * Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 3 dp is 8.25, then
 * 8.75, which becomes 8.
 */
fun dp2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

@JvmName("dp2pxOf")
fun Context.dp2px(dp: Float): Int = dp2px(this, dp)
