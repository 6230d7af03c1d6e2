/*
 * Lists demand specs as RecyclerView rows inflated from item_show_demand. Each holder's bind reads
 * the spec at its position from the adapter's `data` list. It fills in the name, price, spec,
 * quantity and unit text. It also hides the divider on the last row only.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.Spec

class ShowDemandItemAdapter(var data: ArrayList<Spec>):RecyclerView.Adapter<ShowDemandItemAdapter.RecyclerViewHolder>() {

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Binding is handed to the holder, which can read the outer `data` list because it is an
        // inner class.
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_show_demand, parent, false)
        return RecyclerViewHolder(view)
    }

    inner class RecyclerViewHolder(itemView:View):RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            // A row is last when its position plus one equals the size. For example, with 3 specs
            // only position 2 hides its line. INVISIBLE still keeps the line's space in the
            // layout.
            if(data.size==position+1){
                itemView.findViewById<View>(R.id.v_line).visibility=View.INVISIBLE
            }else{
                itemView.findViewById<View>(R.id.v_line).visibility=View.VISIBLE
            }
            val spec = data[position]
            itemView.findViewById<TextView>(R.id.tv_good_name).text=spec.goodsName
            itemView.findViewById<TextView>(R.id.tv_good_price).text="¥"+spec.price
            // A spec name that is null or empty shows a fixed placeholder after the prefix instead
            // of a blank.
            itemView.findViewById<TextView>(R.id.tv_specification).text="规格："+
                    if(spec.specName==null||spec.specName.isEmpty()) "无"
                    else spec.specName
            // The quantity and price values are turned into text by string concatenation, with a
            // symbol or label in front.
            itemView.findViewById<TextView>(R.id.tv_num).text="×"+spec.num
            itemView.findViewById<TextView>(R.id.tv_unit).text="单位："+spec.unit
        }

    }
}
