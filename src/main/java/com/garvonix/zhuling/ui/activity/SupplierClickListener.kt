/*
 * A single shared click listener object that ignores every click.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

object SupplierClickListener : View.OnClickListener {
    override fun onClick(v: View?) {


    }
}
