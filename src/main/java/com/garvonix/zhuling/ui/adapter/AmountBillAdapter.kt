/*
 * Shows RateOrderVo records as RecyclerView rows inflated from item_amount_bill, one row per list
 * element, with no click handling. onBindViewHolder passes the position to the holder, which reads
 * that element from the adapter's list and writes the order number, price and long-form creation
 * time.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.bill.RateOrderVo
import com.garvonix.zhuling.widget.DateFormatter

class AmountBillAdapter(var list: ArrayList<RateOrderVo>) :
    RecyclerView.Adapter<AmountBillAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_amount_bill, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position:Int){
            val vo=list.get(position)
            itemView.findViewById<TextView>(R.id.order_num).text = vo.orderNum
            // The price is joined to a currency sign as a string, e.g. ratePrice 8.5 shows ¥8.5.
            itemView.findViewById<TextView>(R.id.item_price).text = "¥" + vo.ratePrice
            itemView.findViewById<TextView>(R.id.tv_time).text =
                DateFormatter.getLongTime(vo.created)
        }
    }


}
