/*
 * Shows the given image strings in a pager inside a full-width, centred dialog, opening on the
 * page at index (0 by default). Tapping outside closes it, and the lambda handed to
 * GalleryItemAdapter dismisses it whenever the adapter invokes it.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.WindowManager

import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.adapter.GalleryItemAdapter

import kotlinx.android.synthetic.main.dialog_gallery.*

class GalleryDialog(
    internal var context: Context,
    var images: ArrayList<String>,
    var index: Int = 0
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_gallery)
        //设置点击屏幕Dialog消失
        setCanceledOnTouchOutside(true)
        if (window != null) {
            val params: WindowManager.LayoutParams = window!!.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.CENTER)
            window!!.attributes = params
        }

        val adapter = GalleryItemAdapter(context, images) {

            dismiss()
        }
        image_view_pager.adapter = adapter
        // Set after the adapter is attached so the pager has pages to select.
        image_view_pager.setCurrentItem(index)
    }
}
