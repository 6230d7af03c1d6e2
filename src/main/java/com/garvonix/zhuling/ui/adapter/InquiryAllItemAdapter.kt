/*
 * Shows the product lines of an inquiry, each with an image, goods name, spec name, reference
 * price and quantity. Each holder looks up its views once and keeps them. onBindViewHolder then
 * only fills those views from inquirySpecsList. Glide loads through mContext from the constructor,
 * not through the row view's context.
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
 *询价单的商品详情列表
 */
class InquiryAllItemAdapter(
    var inquirySpecsList:List<InquirySpecsList>,
    var mContext: Context
) :
    RecyclerView.Adapter<InquiryAllItemAdapter.RecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_item_order, parent, false)
        )
    }

    /**
     * inquirySpecsList is a read-only List. To change the rows, assign a new list to it and then
     * notify the adapter.
     */
    override fun getItemCount(): Int {
        return inquirySpecsList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        Glide.with(mContext)
            .load(inquirySpecsList[position].img)
            .into(holder.iv_order_item)
        holder.tv_order_name.text=inquirySpecsList[position].goodsName
        holder.tv_spec_name.text=inquirySpecsList[position].specName
        // DecimalTextView formats referencePrice itself; it is not converted to text here.
        holder.tv_price.setDecimalValue(inquirySpecsList[position].referencePrice)
        // The quantity gets an "x" prefix, for example num 3 shows as "x3".
        holder.tv_sum_number.text="x"+inquirySpecsList[position].num
    }

    /**
     * The lookups in init run once per holder, so binding a recycled row does no findViewById
     * calls.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_order_item:ImageView
        var tv_order_name:TextView
        var tv_spec_name:TextView
        var tv_price:DecimalTextView
        var tv_sum_number:TextView
        /**
         * Every field is assigned here, so each one must exist in item_item_order. A missing id
         * would fail when the holder is created.
         */
        init{
            iv_order_item = itemView.findViewById(R.id.iv_order_item)
            tv_order_name = itemView.findViewById(R.id.tv_order_name)
            tv_spec_name = itemView.findViewById(R.id.tv_spec_name)
            tv_price = itemView.findViewById(R.id.tv_price)
            tv_sum_number = itemView.findViewById(R.id.tv_sum_number)
        }
    }
}
