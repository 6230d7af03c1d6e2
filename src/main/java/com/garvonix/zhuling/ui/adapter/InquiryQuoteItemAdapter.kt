/*
 * Shows inquiry goods specs as rows. Each row has an image loaded through Glide, the goods and
 * spec names, the reference price and a quantity tag. RecyclerView inflates item_item_order once
 * per holder, the holder caches the five views, and onBindViewHolder fills them from the list
 * entry at the given position.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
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

/**
 * The row count and the row contents are read from inquirySpecsList on each call. Assigning a new
 * list therefore shows up only after RecyclerView is notified of the change.
 */
class InquiryQuoteItemAdapter(var inquirySpecsList: List<InquirySpecsList>, var mContext: Context) :
    RecyclerView.Adapter<InquiryQuoteItemAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.item_item_order, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return inquirySpecsList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Glide is bound to mContext, the Context passed in, rather than to the row's view.
        Glide.with(mContext).load(inquirySpecsList[position].img).into(holder.iv_order_item)
        holder.tv_order_name.text = inquirySpecsList[position].goodsName
        holder.tv_spec_name.text = inquirySpecsList[position].specName
        holder.tv_price.setDecimalValue(inquirySpecsList[position].referencePrice)
        // The count gets a leading x, so num 3 reads "x3".
        holder.tv_sum_number.text = "x" + inquirySpecsList[position].num
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_order_item: ImageView = itemView.findViewById(R.id.iv_order_item)
        var tv_order_name: TextView = itemView.findViewById(R.id.tv_order_name)
        var tv_spec_name: TextView = itemView.findViewById(R.id.tv_spec_name)
        var tv_price: DecimalTextView = itemView.findViewById(R.id.tv_price)
        var tv_sum_number: TextView = itemView.findViewById(R.id.tv_sum_number)
    }
}
