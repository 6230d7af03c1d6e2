/*
 * Lists SupplierIncom records in rows inflated from item_wait. The adapter's single status value
 * chooses both the labels on every row and the type sent to the detail page. bind fills the order
 * number, pay date and money, and sets a click listener on the rl_item_details container. That
 * listener opens OrderDetailsActivity with the orderId and the derived type.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.SupplierIncom
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity

import java.text.SimpleDateFormat

class AmountReceivedAdapter(
    var supplierIncomList: List<SupplierIncom>,
    var status: Int
) : RecyclerView.Adapter<AmountReceivedAdapter.RecyclerViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_wait, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return supplierIncomList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }


    /**
     * Formats an epoch-millisecond time as year-month-day in the device's default time zone, using
     * a new SimpleDateFormat on each call; a null time returns a fixed placeholder text instead.
     */
    fun LongToString1(time: Long?): String {
        if (time == null) return "暂无"
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = simpleDateFormat.format(time)
        return date
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {

            itemView.findViewById<RelativeLayout>(R.id.rl_item_details).setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("orderId", supplierIncomList[position].orderId)
                // status 1 opens the detail page as type 3, status 2 as type 4
                bundle.putInt("type",
                    if (status==1)  3 else if (status==2){
                        4
                    }else{
                        // Any status other than 1 or 2 sends type 0.
                        0
                    })
                // The Activity is cast from itemView.context, so the list must be hosted in an
                // Activity, and the tapped container is passed as the view argument.
                CommonUtil.startActivity(
                    itemView.context as Activity,
                    itemView.findViewById<RelativeLayout>(R.id.rl_item_details),
                    OrderDetailsActivity::class.java,
                    bundle
                )
            }
            itemView.findViewById<TextView>(R.id.tv_order_num).text=supplierIncomList[position].orderNum
            itemView.findViewById<TextView>(R.id.tv_my_wait_time).text= LongToString1(supplierIncomList[position].payTime)
            // Money is shown as the currency sign followed by its toString form, e.g. a Double
            // 120.0 shows as ¥120.0.
            itemView.findViewById<TextView>(R.id.tv_wait_number).text = "¥"+supplierIncomList[position].money.toString()
            // Only status 1 uses the pending-amount and goods-receipt-date labels; every other
            // status uses the received-amount and payment-date labels. In both cases the date
            // shown is payTime.
            if (status==1){
                itemView.findViewById<TextView>(R.id.tv_wait_money).text = "待收金额"
                itemView.findViewById<TextView>(R.id.tv_expected_return).text = "收货日期"
            }else{
                itemView.findViewById<TextView>(R.id.tv_wait_money).text = "收款金额"
                itemView.findViewById<TextView>(R.id.tv_expected_return).text = "支付日期"
            }




        }
    }


}
