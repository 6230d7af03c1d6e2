/*
 * Lists order rows, inflating each from item_item_order and making the row's rl_item layout open
 * OrderDetailsActivity when tapped.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity

class OrderAllItemAdapter(var mContext: Context) : RecyclerView.Adapter<OrderAllItemAdapter.RecyclerViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_item_order, parent, false)
        return RecyclerViewHolder(view)
    }

    /**
     * The row count is fixed at two and no list is held, so rows carry no bound data.
     */
    override fun getItemCount(): Int = 2

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.rl_item.setOnClickListener {
            // The Intent carries no extras, so every row opens the same details screen whatever
            // its position.
            mContext.startActivity(Intent(mContext,OrderDetailsActivity::class.java))
        }
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var rl_item: RelativeLayout = itemView.findViewById(R.id.rl_item)
    }
}
