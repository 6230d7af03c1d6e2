/*
 * Shows a unit list in which each row displays the unit name and a selected or unselected icon.
 * Only the row at selectIndex gets the selected icon, and setting selectIndex triggers nothing in
 * this class, so rows keep their old icon until they are bound again.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.UnitVo
import com.garvonix.zhuling.widget.adapter.BaseHolderAdapter

class UnitItemAdapter(context: Context, data: ArrayList<UnitVo>) : BaseHolderAdapter<UnitVo>(context, data) {
    /**
     * Starts at -1, which matches no row position, so no row shows the selected icon until a
     * caller sets it.
     */
    var selectIndex = -1
    override fun onInitView(view: View, position: Int) {
        val vo: UnitVo = dataList!![position]
        if (selectIndex == position) {
            view.findViewById<ImageView>(R.id.iv_unit).setImageResource(R.mipmap.icon_selected)
        } else {
            view.findViewById<ImageView>(R.id.iv_unit).setImageResource(R.mipmap.icon_select)
        }

        var tv: TextView = view.findViewById<TextView>(R.id.tv_unit_name)
        tv!!.setText(vo!!.name)

    }

    override fun getContentView(i: Int): Int {
        return R.layout.item_unit
    }
}
