/*
 * Shows quotation summaries as RecyclerView rows built from item_quotation_wait. The constructor's
 * `type` is fixed for the adapter's lifetime and decides which timestamp each row shows. Each
 * item's `status` picks its status label. onBindViewHolder reads fields from the list, and
 * LongToString turns the chosen millisecond timestamp into display text.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.SeeQuoteList

import java.text.SimpleDateFormat
import java.util.Date

class SeeQuotationWaitFragmentAdapter(var checkQuoteList: List<SeeQuoteList>, var type: Int) :
    RecyclerView.Adapter<SeeQuotationWaitFragmentAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_quotation_wait, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return checkQuoteList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // The inquiry id is converted with toString so it can be set as text. Passing the raw
        // value to a TextView would be taken as a resource id instead.
        holder.tv_inquiryId.text = checkQuoteList[position].inquiryId.toString()
        holder.tv_supplier_name.text=checkQuoteList[position].name
        holder.tv_supplier_area.text=checkQuoteList[position].area
        // Type 1 labels the row with its `created` time and type 5 with its `updated` time. Any
        // other type leaves both time views as they were.
        when(type){
            1 ->{
                holder.tv_time.text = "派单时间："
                // A null timestamp falls back to 0, so the row shows the epoch instant as
                // formatted in the device's time zone.
                holder.tv_create_time.text = LongToString(checkQuoteList[position].created?:0)
            }
            5 ->{
                holder.tv_time.text = "作废时间："
                holder.tv_create_time.text = LongToString(checkQuoteList[position].updated?:0)
            }
        }
        // Statuses 1 to 4 each get their own label.
        when(checkQuoteList[position].status){
            1 ->{
                holder.tv_offerstatus.text = "待报价"
            }
            2 ->{
                holder.tv_offerstatus.text = "待下单"
            }
            3 ->{
                holder.tv_offerstatus.text = "待接单"
            }
            4 ->{
                holder.tv_offerstatus.text = "已完成"
            }
            else ->{
                // Every status outside 1 to 4 shares this final label.
                holder.tv_offerstatus.text = "已作废"
            }
        }
    }

    /**
     * Child views are looked up once per holder, so each rebind skips findViewById.
     */
    inner class RecyclerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_inquiryId=itemView.findViewById<TextView>(R.id.tv_inquiryId)
        var tv_offerstatus=itemView.findViewById<TextView>(R.id.tv_offerstatus)
        var tv_supplier_name=itemView.findViewById<TextView>(R.id.tv_supplier_name)
        var tv_create_time=itemView.findViewById<TextView>(R.id.tv_create_time)
        var tv_supplier_area=itemView.findViewById<TextView>(R.id.tv_supplier_area)
        var tv_time=itemView.findViewById<TextView>(R.id.tv_time)
    }

    /**
     * Reads the argument as epoch milliseconds, for example 1000 means one second after the epoch.
     */
    fun LongToString(time:Long):String{
        val date=Date(time)
        // A new formatter is built on every call, using the default locale and time zone. The
        // pattern gives a 24-hour result such as 2020-01-02 13:04:05.
        val formatter= SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        var dateString=formatter.format(date)
        return dateString
    }
}
