/*
 * Closes the dialog it was built with whenever the view it is attached to is clicked.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.view.View

class ReceiptDialogDismissListener(private val dialog: Dialog) : View.OnClickListener{
    override fun onClick(v: View?) {
        dialog.dismiss()
    }

}
