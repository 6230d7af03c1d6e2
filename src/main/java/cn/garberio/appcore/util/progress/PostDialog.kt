/*
 * Builds a progress dialog in code: a spinner, with optional white tip text, on a translucent dark
 * panel. It is held in one field that showProgress and dismiss share.
 */
package cn.garberio.appcore.util.progress

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.Window
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import cn.garberio.appcore.extention.dp2px

/**
 * The progress dialog shown while a request posts data; one at a time.
 */
object PostDialog {

    private var dialog: Dialog? = null

    fun showProgress(context: Context, tip: String) {
        // Closing any earlier dialog first keeps at most one on screen and never loses its
        // reference.
        dismiss()
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val padding = context.dp2px(20f)
        layout.setPadding(padding, padding, padding, padding)
        layout.setBackgroundColor(Color.parseColor("#CC000000"))
        layout.addView(ProgressBar(context))
        if (tip.isNotEmpty()) {
            val text = TextView(context)
            text.text = tip
            text.setTextColor(Color.WHITE)
            layout.addView(text)
        }
        val progress = Dialog(context)
        progress.requestWindowFeature(Window.FEATURE_NO_TITLE)
        progress.setContentView(layout)
        progress.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Outside touches no longer close it, but the back key still can, and the field stays set
        // until dismiss runs.
        progress.setCanceledOnTouchOutside(false)
        progress.show()
        dialog = progress
    }

    fun dismiss() {
        val progress = dialog ?: return
        // The field is emptied before the isShowing check, so a dialog already closed by back is
        // still released.
        dialog = null
        if (progress.isShowing) {
            progress.dismiss()
        }
    }
}
