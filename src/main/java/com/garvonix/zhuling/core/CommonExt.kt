/*
 * Shows a two-button-style message dialog from either an activity or a fragment, and turns a
 * numeric trade type into a display label. Both `showMessage` variants build the same dialog: a
 * title, a message and a positive button, plus a negative button only when its text is given, with
 * both buttons tinted in the accent colour. They differ only in which context and lifecycle owner
 * they use. Each button's click runs the matching lambda, and the caller is never told how the
 * dialog closed.
 */
package com.garvonix.zhuling.core

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.blankj.utilcode.util.ColorUtils

/**
 * Shows a non-cancelable message dialog bound to this activity's lifecycle.
 * The negative button is only added when its text is not empty.
 */
fun AppCompatActivity.showMessage(message: String,
                                  title: String = "温馨提示",
                                  positiveButtonText: String = "确定",
                                  positiveAction: () -> Unit = {},
                                  negativeButtonText: String = "",
                                  negativeAction: () -> Unit = {}) {
    // `cancelable(false)` means a back press or an outside tap does not close the dialog, so only
    // a button can. The lifecycle owner ties the dialog to this activity so that it is dismissed
    // when the activity is destroyed.
    val dialog = MaterialDialog(this).cancelable(false).lifecycleOwner(this)
    dialog.title(text = title)
    dialog.message(text = message)
    dialog.positiveButton(text = positiveButtonText) {
        positiveAction()
    }
    // The default empty text leaves out the negative button, so the dialog has a single button.
    if (negativeButtonText.isNotEmpty())
        dialog.negativeButton(text = negativeButtonText) {
            negativeAction()
        }
    // Both action buttons take the same accent colour from resources.
    dialog.getActionButton(WhichButton.POSITIVE)
        .updateTextColor(ColorUtils.getColor(com.garvonix.zhuling.R.color.colorAccent))
    dialog.getActionButton(WhichButton.NEGATIVE)
        .updateTextColor(ColorUtils.getColor(com.garvonix.zhuling.R.color.colorAccent))
    dialog.show()
}


/**
 * Shows a non-cancelable message dialog bound to this fragment's view lifecycle.
 * Does nothing when the fragment is not attached to an activity.
 */
fun Fragment.showMessage(message: String,
                         title: String = "温馨提示",
                         positiveButtonText: String = "确定",
                         positiveAction: () -> Unit = {},
                         negativeButtonText: String = "",
                         negativeAction: () -> Unit = {}
) {
    // When the fragment has no activity, no dialog is built and neither action ever runs.
    this.activity?.let {
        // Binds to the fragment's view lifecycle, so the dialog must be shown while the view
        // exists, because `viewLifecycleOwner` throws before the view is created or after it is
        // destroyed.
        val dialog = MaterialDialog(it).cancelable(false).lifecycleOwner(this.viewLifecycleOwner)
        dialog.title(text = title)
        dialog.message(text = message)
        dialog.positiveButton(text = positiveButtonText) {
            positiveAction()
        }
        if (negativeButtonText.isNotEmpty())
            dialog.negativeButton(text = negativeButtonText) {
                negativeAction()
            }
        dialog.getActionButton(WhichButton.POSITIVE)
            .updateTextColor(ColorUtils.getColor(com.garvonix.zhuling.R.color.colorAccent))
        dialog.getActionButton(WhichButton.NEGATIVE)
            .updateTextColor(ColorUtils.getColor(com.garvonix.zhuling.R.color.colorAccent))
        dialog.show()
    }
}

/**
 * Maps known codes to labels, and any other code falls through to the default label. For example,
 * 3 gives the third label, while 1 or null hits `else` and keeps "其他".
 */
fun getTradeType(tradeType: Int?): String {
    var typeTag = "其他"
    when (tradeType) {
        0 -> typeTag = "货押采"
        2 -> typeTag = "代采"
        3 -> typeTag = "代销"
        4 -> typeTag = "自营采"
        else -> {
        }
    }
    return typeTag
}
