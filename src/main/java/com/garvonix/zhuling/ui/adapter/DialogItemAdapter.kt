/*
 * Lists plain strings and reports each tap by its position through the itemClick lambda.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import kotlinx.android.synthetic.main.item_dialog_item.view.*

class DialogItemAdapter(var list: ArrayList<String>,var itemClick:(Int)->Unit) : RecyclerView.Adapter<DialogItemAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_dialog_item, parent, false),itemClick)
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    // The holder keeps the lambda it was created with, so reassigning the adapter's itemClick
    // later reaches only holders created afterwards.
    inner class RecyclerViewHolder(itemView: View,val itemClick: (Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            itemView.apply {
                val str = list[position]
                tv_item.text = str
                // The handler is replaced on each bind, so it reports the position from the latest
                // bind.
                setOnClickListener {
                    itemClick.invoke(position)
                }
            }
        }
    }

}
