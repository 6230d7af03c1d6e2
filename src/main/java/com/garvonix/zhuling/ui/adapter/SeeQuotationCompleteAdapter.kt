/*
 * Shows finished quotations in a RecyclerView, one row per SeeQuoteList entry, and each row nests
 * its own list of order specs drawn by SeeQuotationCompleteItemAdapter. The adapter keeps one
 * selected index, mIndex, which sets every row's checkbox. Assigning mIndex redraws all rows.
 * Tapping rl_check only reports the position through itemClick and does not change mIndex.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.SeeQuoteList

import kotlinx.android.synthetic.main.item_quotation_complete.view.*

import java.text.SimpleDateFormat

/*
 * 已完成有状态的适配器
 * */
class SeeQuotationCompleteAdapter(var checkQuoteList: MutableList<SeeQuoteList>, var itemClick: (Int) -> Unit) : RecyclerView.Adapter<SeeQuotationCompleteAdapter.RecyclerViewHolder>() {
    /**
     * The holder is inner so that bind can read checkQuoteList and mIndex from the outer adapter.
     */
    inner class RecyclerViewHolder(itemView: View, val itemClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) = with(itemView) {
            //子布局中的RecyclerView
            rv_quote_complete.layoutManager = LinearLayoutManager(context)
            // Each bind builds a new layout manager and child adapter, so a recycled row shows
            // this entry's apiOrderSpecsVos and not the specs of the row it last held.
            rv_quote_complete.adapter = SeeQuotationCompleteItemAdapter(checkQuoteList[position].apiOrderSpecsVos, context)
            //报价总单号
            tv_offerNum.text = checkQuoteList[position].offerNum
            //总报价
            tv_offertotal.setDecimalValue(checkQuoteList[position].offerTotal)
            //运费
            tv_freight.setDecimalValue(checkQuoteList[position].freight)
            //总价
            tv_sumfreight.setDecimalValue(checkQuoteList[position].offerTotal + checkQuoteList[position].freight)
            //供应商
            tv_supplier_name.text= checkQuoteList[position].name
            //创建时间
            tv_create_time.text = "报价时间：" + LongToString(checkQuoteList[position].offTime ?: 0L)
            //地域
            tv_supplier_area.text = checkQuoteList[position].area
            //状态 1：待报价 2：待下单 3：待接单 4：已完成 其他：已作废
            when (checkQuoteList[position].status) {
                1 -> {
                    tv_offerstatus.text = "待报价"
                }
                2 -> {
                    tv_offerstatus.text = "待下单"
                }
                3 -> {
                    tv_offerstatus.text = "待接单"
                }
                4 -> {
                    tv_offerstatus.text = "已完成"
                }
                else -> {
                    // Any status outside 1 to 4, including 0 or a negative code, is shown as
                    // voided.
                    tv_offerstatus.text = "已作废"
                }
            }
            //选中状态
            cb_obsolete_status.isChecked = mIndex == position
            // The position is fixed when the row is bound and passed to the callback. The checkbox
            // only changes once mIndex is assigned: for example, mIndex = 3 checks row 3 and
            // unchecks the rest.
            rl_check.setOnClickListener { itemClick(position) }
        }
    }

    //Long===》String
    fun LongToString(time: Long): String {
        // Formats epoch milliseconds in the device's default time zone. A null offTime arrives
        // here as 0, so the row shows the epoch start in local time.
        val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)
        return timestamp
    }

    /**
     * Starts at 0, so the first row is checked before any selection. An index outside the list
     * leaves every box unchecked.
     */
    var mIndex = 0
        set(value) {
            field = value
            // All rows are rebound because the old and the new selected rows must both redraw
            // their checkbox.
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_quotation_complete, parent, false), itemClick)

    override fun getItemCount() = checkQuoteList.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }
}
