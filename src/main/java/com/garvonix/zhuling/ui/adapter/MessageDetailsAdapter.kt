/*
 * Shows two rows of the item_message_details layout. It holds no data and onBindViewHolder writes
 * nothing, so both rows show the layout as inflated.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R

class MessageDetailsAdapter : RecyclerView.Adapter<MessageDetailsAdapter.RecyclerViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_message_details, parent, false))
    }

    override fun getItemCount(): Int {
        // The count is constant and depends on no input.
        return 2
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }
}
