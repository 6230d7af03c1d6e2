/*
 * Lists help topics by title, one item_help_center row per HelpItemVo. A tap on a row passes that
 * row's position to itemClick. The adapter hands its callback to each holder when the holder is
 * created.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.HelpItemVo

class HelpCenterAdapter(
    var list: ArrayList<HelpItemVo>,
    var itemClick: (Int) -> Unit
) :
    RecyclerView.Adapter<HelpCenterAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_help_center, parent, false),itemClick
        )
    }

    /**
     * The count follows list directly, so the caller must notify after changing it.
     */
    override fun getItemCount(): Int {
        return list.size

    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * The holder keeps its own copy of the callback, taken at creation. Reassigning the adapter's
     * itemClick later does not reach holders that already exist.
     */
    inner class RecyclerViewHolder(itemView: View, var itemClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            itemView.apply {
                list[position].let {
                        findViewById<TextView>(R.id.item_name).text = it.title
                }
                // The position is the one bound here; the listener does not read the holder's
                // current position.
                setOnClickListener {
                    itemClick.invoke(position)

                }
            }
        }
    }
}
