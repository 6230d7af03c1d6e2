/*
 * Shows order detail rows from item_order_details; creation only inflates the layout, and binding
 * sets nothing, so each row shows the layout as inflated.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garvonix.zhuling.R

class OrderDetailsAdapter : RecyclerView.Adapter<OrderDetailsAdapter.RecyclerViewHolder>(){
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val inflate =
            LayoutInflater.from(parent.context).inflate(R.layout.item_order_details, parent, false)
        return RecyclerViewHolder(inflate)
    }
    /**
     * Always reports two rows, with no data behind them.
     */
    override fun getItemCount(): Int =2

    /**
     * Nothing is set here, so a recycled row keeps the layout's own content.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {

    }

    inner class RecyclerViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){

    }
}
