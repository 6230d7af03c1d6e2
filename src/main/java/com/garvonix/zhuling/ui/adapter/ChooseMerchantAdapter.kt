/*
 * Shows merchants as a single-choice list: each row has a name, a contacts-phone line and a
 * checkbox, and mIndex holds the one selected position. Tapping a row stores its position, rebinds
 * all rows so only that checkbox stays checked, then passes the position to itemClick.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.MerchantVo

import java.util.ArrayList

class ChooseMerchantAdapter(
    var list: ArrayList<MerchantVo>,
    var itemClick: (Int) -> Unit
) : RecyclerView.Adapter<ChooseMerchantAdapter.RecyclerViewHolder>() {

    /**
     * -1 means nothing is selected, so no checkbox is checked on first display.
     */
    var mIndex = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_choose_merchant, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            val vo = list[position]
            itemView.findViewById<TextView>(R.id.tv_supplier_name).text = vo.name.toString()
            // Joined with a hyphen; a null field prints as "null" through the string template.
            itemView.findViewById<TextView>(R.id.tv_content).text = "${vo.contacts}-${vo.phone}"
            itemView.findViewById<CheckBox>(R.id.cb_supplier_status).isChecked = (mIndex == position)

            itemView.setOnClickListener {
                mIndex = position
                // A full rebind is needed to uncheck the previously selected row, which may be
                // anywhere in the list.
                notifyDataSetChanged()
                itemClick(position)
            }
        }

    }

}
