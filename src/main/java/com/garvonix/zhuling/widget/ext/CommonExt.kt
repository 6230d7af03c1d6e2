/*
 * Shows the given icon only while the field is focused and holds text.
 */
package com.garvonix.zhuling.widget.ext

import android.view.View
import android.widget.EditText
import android.widget.ImageView

/**
 * EditText焦点改变监听
 */
fun EditText.onFocusChange(imageView: ImageView) {
    // Visibility is decided only when focus changes, not as text is typed.
    this!!.setOnFocusChangeListener { view, b ->
        if (b) {
            if (this!!.text.length > 0) {
                imageView!!.visibility = View.VISIBLE
            } else {
                imageView!!.visibility = View.GONE
            }
        } else {
            imageView!!.visibility = View.GONE
        }
    }
}
