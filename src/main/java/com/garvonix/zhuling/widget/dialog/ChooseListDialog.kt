/*
 * Shows the given strings as a list in a full-width dialog pinned to the bottom of the screen,
 * then reports the tapped row's index through confirmClick and dismisses itself. The list is
 * handed to DialogItemAdapter in onCreate, so changes to data after the first show may not reach
 * the adapter. Cancel or a touch outside closes the dialog without calling confirmClick.
 */
package com.garvonix.zhuling.widget.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.ui.recyclerview.divider.ItemDivider
import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.adapter.DialogItemAdapter
import kotlinx.android.synthetic.main.dialog_choose_list.*
import java.util.ArrayList

class ChooseListDialog(
    internal var context: Context,
    var data: ArrayList<String>,
    var confirmClick: (pos: Int) -> Unit
) : Dialog(context, R.style.DialogStyle) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_choose_list)
        setCanceledOnTouchOutside(true)
        if (window != null) {
            val lp = window!!.attributes
            lp!!.width = ViewGroup.LayoutParams.MATCH_PARENT
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.BOTTOM)
            window!!.attributes = lp
        }

        tv_cancel.setOnClickListener {
            dismiss()
        }
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.addItemDecoration(ItemDivider())
        // The adapter's position goes straight to confirmClick, so callers index data with it. For
        // example, tapping the third row sends 2.
        val adapter = DialogItemAdapter(data) { position ->
            confirmClick.invoke(position)
            dismiss()

        }

        recyclerview.adapter = adapter
    }


}
