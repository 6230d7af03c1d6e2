/*
 * Binds a list of QuotaListVo records to RecyclerView rows inflated from item_allocated_used, one
 * row per list element. onBindViewHolder passes the position to the inner holder's bind, which
 * reads that element from the adapter's list and fills the order number, names, amount and
 * creation time. Tapping a row opens RequestOrderDetailsActivity with the record's orderId and
 * type 1. The list is a public var read at bind time, so after replacing or changing it the
 * adapter's notify methods must be called for rows to refresh.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.CommonUtil

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.QuotaListVo
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity
import com.garvonix.zhuling.ui.utils.doubleValue
import com.garvonix.zhuling.widget.DateFormatter

class AllocatedUsedAdapter(var list: ArrayList<QuotaListVo>) :
    RecyclerView.Adapter<AllocatedUsedAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_allocated_used, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * Declared inner so bind can read the outer adapter's list directly; views are looked up by id
     * on every bind rather than cached in the holder.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            val vo = list.get(position)
            // States 1 and 2 each put a fixed status label and a dash before orderNum, e.g. state
            // 2 with orderNum 1005 shows the label followed by -1005; any other state shows
            // orderNum alone.
            if (vo.state==1){
                itemView.findViewById<TextView>(R.id.tv_number).text="已关闭-"+vo.orderNum
            }else if (vo.state==2){
                itemView.findViewById<TextView>(R.id.tv_number).text="已还款-"+vo.orderNum
            }else{
                itemView.findViewById<TextView>(R.id.tv_number).text= vo.orderNum.toString()
            }
            itemView.findViewById<TextView>(R.id.tv_org_name).text=vo.name.toString()
            itemView.findViewById<TextView>(R.id.tv_name).text=vo.goodName.toString()
            // A null change is compared as 0.0, so only a strictly positive amount shows the unit
            // and uses the highlight color, e.g. 12.5 shows the unit while 0 or a negative amount
            // hides it.
            if ((vo.change?.doubleValue() ?: 0.0) > 0) {
                itemView.findViewById<TextView>(R.id.tv_price_unit).visibility = View.VISIBLE
                itemView.findViewById<DecimalTextView>(R.id.tv_price).setDecimalValue(vo.change?.doubleValue())
                itemView.findViewById<TextView>(R.id.tv_price_unit).setTextColor(Color.parseColor("#F53D3D"))
                itemView.findViewById<DecimalTextView>(R.id.tv_price).setTextColor(Color.parseColor("#F53D3D"))
            } else {
                itemView.findViewById<TextView>(R.id.tv_price_unit).visibility = View.GONE
                itemView.findViewById<DecimalTextView>(R.id.tv_price).setDecimalValue(vo.change?.doubleValue())
                // Both branches set the colors because holders are recycled, so a row last bound
                // with a positive amount would otherwise keep the highlight color.
                itemView.findViewById<TextView>(R.id.tv_price_unit).setTextColor(Color.parseColor("#333333"))
                itemView.findViewById<DecimalTextView>(R.id.tv_price).setTextColor(Color.parseColor("#333333"))
            }
            // A null created is passed as 0L to DateFormatter.getShortTime2.
            itemView.findViewById<TextView>(R.id.tv_tip_title).text=DateFormatter.getShortTime2(vo.created?:0L).toString()
            itemView.setOnClickListener {
                val bundle= Bundle()
                // A null orderId is sent as 0, and type is 1 for every row of this adapter.
                bundle.putInt("orderId",vo.orderId?:0)
                bundle.putInt("type",1)
                // itemView.context is cast to Activity, so the list must be shown inside an
                // Activity context or the click throws ClassCastException.
                CommonUtil.startActivity(itemView.context as Activity,itemView,RequestOrderDetailsActivity::class.java,bundle)

            }
        }

    }

}
