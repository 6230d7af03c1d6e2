/*
 * Draws the goods of one quotation inside a row of the completed-quotation list, one item per
 * OrderSpecsList entry. The parent adapter creates it with that entry's spec list and the row's
 * context. Each bind fills the image, name, spec, quantity and three prices from the matching list
 * position.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.OrderSpecsList

import kotlinx.android.synthetic.main.item_item_quotaioncomplete.view.*

/*
* 已完成里面的子布局列表
* */
class SeeQuotationCompleteItemAdapter(var orderList: List<OrderSpecsList>, var mContext: Context) : RecyclerView.Adapter<SeeQuotationCompleteItemAdapter.RecyclerViewHolder>() {
    // The holder is inner so that bind can read orderList and mContext from the adapter.
    inner class RecyclerViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * Glide loads img through mContext, so the request follows that context's lifecycle. All
         * three prices share one unit: unit "kg" with num 3 shows "x3" and "/kg" three times.
         */
        fun bind(position: Int) = with(itemView) {
            //图片
            Glide.with(mContext).load(orderList[position].img).into(iv_item_image)
            //商品名称
            tv_item_title.text = orderList[position].goodsName
           //规格
            tv_item_specification.text = orderList[position].specName
            //数量
            tv_item_number.text = "x" + orderList[position].num.toString()
            //参考价
            tv_item_reference_price.setDecimalValue(orderList[position].referencePrice)
            //期望价
            tv_item_expected_price.setDecimalValue(orderList[position].hopePrice)
            //报价：
            tv_item_quote_price.setDecimalValue(orderList[position].offerPrice)
            //参考价单位
            tv_item_reference_unit.text = "/" + orderList[position].unit
            //期望价单位
            tv_item_expected_unit.text="/"+orderList[position].unit
            //报价：单位
            tv_item_quote_unit.text="/"+orderList[position].unit
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_item_quotaioncomplete, parent, false))

    override fun getItemCount() = orderList.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }
}
