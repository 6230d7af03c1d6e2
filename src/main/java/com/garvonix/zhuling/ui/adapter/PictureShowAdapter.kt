/*
 * Displays a read-only list of image paths or URLs, one row per entry, each loaded through Glide
 * into a square image view. A tap on a row passes its position to itemShowClick. There is no add
 * slot, delete button or drag.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.garberio.appcore.ui.widget.SquaredImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garvonix.zhuling.R

class PictureShowAdapter(
    var images: ArrayList<String>,
    var itemShowClick: (Int) -> Unit
) : RecyclerView.Adapter<PictureShowAdapter.RecyclerViewHolder>() {

    /**
     * An empty list shows no rows.
     */
    override fun getItemCount(): Int {
        return images.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_picture_show, parent, false)
        return RecyclerViewHolder(view, itemShowClick)
    }


    inner class RecyclerViewHolder(itemView: View, var itemShowClick: (Int) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(holder: RecyclerViewHolder, position: Int) = with(itemView) {
            // If loading fails, Glide shows the launcher icon instead.
            Glide.with(itemView).load(images.get(position)).apply(
                RequestOptions.errorOf(R.mipmap.ic_launcher)
            )
                .into(findViewById<SquaredImageView>(R.id.img_pic))
            // Set on every bind so that a recycled view reports the position it now holds.
            setOnClickListener {
                itemShowClick(position)
            }
        }

    }
}
