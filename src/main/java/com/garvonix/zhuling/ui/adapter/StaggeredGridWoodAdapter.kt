/*
 * Fills a fixed ten-row grid with hard-coded content that alternates by position and binds no
 * external data.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R

/**
 *    @name com.garvonix.zhuling.ui.adapter
 */
class StaggeredGridWoodAdapter : RecyclerView.Adapter<StaggeredGridWoodAdapter.RecyclerViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_wood_commodity,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.apply {
            // Even positions get price "100" and title "haha", and odd ones get "200" and "kkk";
            // position 3, for example, shows "200". Every row uses the launcher icon.
            if (position % 2 == 0) {
                image.setImageResource(R.mipmap.ic_launcher)
                price.text = "100"
                title.text = "haha"
            } else {
                image.setImageResource(R.mipmap.ic_launcher)
                price.text = "200"
                title.text = "kkk"
            }
        }
    }

    override fun getItemCount(): Int {
        // Always ten rows, independent of any list.
        return 10
    }


    /**
     * Views are looked up once when the holder is created and then reused on every bind.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){
        var title = itemView.findViewById<TextView>(R.id.tv_wood_title)
        var price = itemView.findViewById<TextView>(R.id.tv_wood_price)
        var image = itemView.findViewById<ImageView>(R.id.iv_wood_image)
    }



}
