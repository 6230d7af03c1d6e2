/*
 * Lists interest account entries, each showing a type label, creation time, a sign, an amount and
 * a name, and reports taps by position. The adapter-level type picks which pair of labels is used.
 * Each entry's own type picks the label within that pair and also the sign. The click callback is
 * handed to each holder when it is created, and bind attaches a new listener on every call.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.InterestAccountDetails
import com.garvonix.zhuling.widget.DateFormatter

class InterestAccountAdapter(
    var type: Int,
    var list: ArrayList<InterestAccountDetails>,
    var itemClick: (Int) -> Unit
) : RecyclerView.Adapter<InterestAccountAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_interest_account,parent,false), itemClick)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View, private val itemClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            var item = list[position]
            // Adapter type 1 and 2 each map entry types 1 and 2 to their own labels. Any other
            // adapter type has no branch, so the label text is not set here.
            when (type) {
                1 -> itemView.findViewById<TextView>(R.id.tv_type_interest).text =
                    if (item.type == 1) {
                        "应付利息"
                    } else if (item.type == 2) {
                        "入账"
                    } else {
                        ""
                    }
                2 -> itemView.findViewById<TextView>(R.id.tv_type_interest).text =
                    if (item.type == 1) {
                        "转出"
                    } else if (item.type == 2) {
                        "转入"
                    } else {
                        ""
                    }
            }
            itemView.findViewById<TextView>(R.id.tv_time).text =
                DateFormatter.getLongTime(item.created)
            // Entry type 1 shows "-" and type 2 shows "+". With adapter type 2, an entry of type 1
            // gets the first label of that pair and a minus sign. Any other entry type gives an
            // empty label and sign.
            itemView.findViewById<TextView>(R.id.tv_symbol).text =
                if (item.type == 1) {
                    "-"
                } else if (item.type == 2) {
                    "+"
                } else {
                    ""
                }
            itemView.findViewById<DecimalTextView>(R.id.tv_money)
                .setDecimalValue(item.money)
            itemView.findViewById<TextView>(R.id.tv_name).text = item.name
            // The listener passes the position this bind received.
            itemView.setOnClickListener {
                itemClick(position)
            }
        }
    }
}
