/*
 * Shows inquiry spec lines read-only, with price and unit joined in one text and the confirmed
 * quantity next to the ordered one.
 */
package com.garvonix.zhuling.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.InquirySpecsList
import kotlinx.android.synthetic.main.item_dialog_order_details_check.view.*

class DialogOrderDetailsCheckAdapter(var inquirySpecsList: List<InquirySpecsList>) :
    RecyclerView.Adapter<DialogOrderDetailsCheckAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_order_details_check,parent,false))
    }

    override fun getItemCount(): Int = inquirySpecsList.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            itemView.apply {
                // Shadows the adapter's list with the single entry for this row.
                val inquirySpecsList = inquirySpecsList[position]
                tv_text_title.text = inquirySpecsList.goodsName
                tv_specification_tv.text = inquirySpecsList.specName
                // Here the price is plain text, so a price of 12.5 with unit kg shows 12.5/kg.
                tv_price_number.text = "${inquirySpecsList.referencePrice}/${inquirySpecsList.unit}"
                goods_num.text ="x${inquirySpecsList.num}"
                // A null realNum shows 0, as in the editable adapter, so an unconfirmed line reads
                // as zero.
                tv_num.text = (inquirySpecsList.realNum?:0).toString()
            }
        }
    }

}
