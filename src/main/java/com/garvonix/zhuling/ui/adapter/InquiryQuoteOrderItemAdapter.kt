/*
 * Shows inquiry goods specs as rows with an image, goods and spec names, offer price, unit and
 * quantity. It keeps no view fields: bind looks each view up in itemView on every call. It loads
 * the image with the row's own context, so the adapter takes no Context.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.InquirySpecsList

class InquiryQuoteOrderItemAdapter( var inquirySpecsList: List<InquirySpecsList>) :
    RecyclerView.Adapter<InquiryQuoteOrderItemAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_item_order_details, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return inquirySpecsList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Reads inquirySpecsList from the outer adapter, which is why the holder is an inner
         * class.
         */
        fun bind(position: Int) {
            Glide.with(itemView.context).load(inquirySpecsList[position].img).into(itemView.findViewById<ImageView>(R.id.iv_order_item))
            itemView.findViewById<TextView>(R.id.tv_order_name).text = inquirySpecsList[position].goodsName
            itemView.findViewById<TextView>(R.id.tv_spec_name).text = inquirySpecsList[position].specName
            itemView.findViewById<DecimalTextView>(R.id.tv_price).setDecimalValue(inquirySpecsList[position].offerPrice)
            // The unit gets a leading slash and the count a leading x, so unit "kg" and num 5 give
            // "/kg" and "x5".
            itemView.findViewById<TextView>(R.id.tv_unit).text = "/${inquirySpecsList[position].unit}"
            itemView.findViewById<TextView>(R.id.tv_sum_number).text = "x${inquirySpecsList[position].num}"
        }
    }
}
