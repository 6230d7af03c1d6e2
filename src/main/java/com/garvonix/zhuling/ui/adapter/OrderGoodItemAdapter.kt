/*
 * Shows a read-only list of Spec entries, one row each. Every row shows a Glide-loaded image, the
 * goods name, unit and spec name after fixed labels, a price in a DecimalTextView and the
 * quantity. A divider line is hidden on the last row only. Each holder looks up its views once at
 * creation, and binding only writes values into them.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.Spec
import com.garvonix.zhuling.ui.utils.doubleValue as commonDoubleValue
import java.util.ArrayList

class OrderGoodItemAdapter(var inquirySpecsList: ArrayList<Spec>) : RecyclerView.Adapter<OrderGoodItemAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_item_order, parent, false))
    }

    override fun getItemCount(): Int {
        return inquirySpecsList.size
    }


    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

        // Shows icon_default_img while the img source loads.
        Glide.with(holder.itemView.context).load(inquirySpecsList[position].img).apply(RequestOptions.placeholderOf(R.mipmap.icon_default_img))
                .into(holder.iv_order_item)
        holder.tv_order_name.text = inquirySpecsList.get(position).goodsName
        holder.tv_spec_unit.text = "单位：" + inquirySpecsList.get(position).unit
        holder.tv_spec_name.text = "规格：" + inquirySpecsList.get(position).specName
        // A null price passes null through the safe call; otherwise the value goes through
        // commonDoubleValue from ui.utils.
        holder.tv_price.setDecimalValue(inquirySpecsList.get(position).price?.commonDoubleValue())
        // A num of 3 displays as "x3".
        holder.tv_sum_number.text = "x" + inquirySpecsList.get(position).num


        // With four specs, only position 3 satisfies 4 == 3 + 1 and loses its divider. The else
        // branch must restore VISIBLE because a recycled holder may still carry GONE.
        if (inquirySpecsList.size == position + 1) {
            holder.v_line.visibility = View.GONE
        } else {
            holder.v_line.visibility = View.VISIBLE
        }


    }


    /**
     * Looks each view up once per inflated row, so onBindViewHolder can reuse the references.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_order_item = itemView.findViewById<ImageView>(R.id.iv_order_item)
        var tv_order_name = itemView.findViewById<TextView>(R.id.tv_order_name)
        var tv_spec_unit = itemView.findViewById<TextView>(R.id.tv_spec_unit)
        var tv_spec_name = itemView.findViewById<TextView>(R.id.tv_spec_name)
        var tv_price = itemView.findViewById<DecimalTextView>(R.id.tv_price)
        var tv_sum_number = itemView.findViewById<TextView>(R.id.tv_sum_number)
        var v_line = itemView.findViewById<View>(R.id.v_line)
    }


}
