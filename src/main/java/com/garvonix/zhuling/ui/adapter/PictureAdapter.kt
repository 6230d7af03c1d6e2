/*
 * Shows a list of image paths or URLs loaded through Glide, followed by a trailing add slot while
 * the list holds fewer than max images. The count and each bind read images and max directly, so
 * the adapter always reflects the current list. The holder sends taps to the add, delete or show
 * callbacks. A long press on a real image starts a drag through the ItemTouchHelper.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import cn.garberio.appcore.ui.widget.SquaredImageView
import com.bumptech.glide.Glide
import com.garvonix.zhuling.R

class PictureAdapter(
    var images: ArrayList<String>,
    var max: Int,
    var itemHelper: ItemTouchHelper,
    var itemAddClick: (Int) -> Unit,
    var itemDeleteClick: (Int) -> Unit,
    var itemShowClick: (Int) -> Unit
) : RecyclerView.Adapter<PictureAdapter.RecyclerViewHolder>() {

    // One extra slot for the "add" item until max images are reached
    override fun getItemCount(): Int {
        // With max 9, three images give four items, the last being the add slot. Nine or more
        // images give exactly nine, so no add slot appears and images past max are not shown.
        return if (images.size < max) images.size + 1 else max
    }


    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_picture, parent, false)
        return RecyclerViewHolder(view, itemHelper, itemAddClick, itemDeleteClick, itemShowClick)
    }


    inner class RecyclerViewHolder(
        itemView: View,
        var itemHelper: ItemTouchHelper,
        var itemAddClick: (Int) -> Unit,
        var itemDeleteClick: (Int) -> Unit,
        var itemShowClick: (Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {


        fun bind(holder: RecyclerViewHolder, position: Int) = with(itemView) {
            // Positions at or past images.size can only be the add slot, since the count adds at
            // most one item beyond the list.
            if (images.size <= position) {
                Glide.with(itemView).load(R.mipmap.ic_upload_default_image)
                    .into(findViewById<SquaredImageView>(R.id.img_pic))
                // Views are reused between slots, so visibility is set in both branches.
                findViewById<ImageView>(R.id.delete).visibility = View.GONE
                setOnClickListener { itemAddClick(position) }
                // Clears any drag listener left over from when this recycled view showed an image.
                setOnLongClickListener(null)
            } else {
                Glide.with(itemView).load(images.get(position))
                    .into(findViewById<SquaredImageView>(R.id.img_pic))
                findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.delete).setOnClickListener {
                    // The index is captured at bind time, so the callback receives the position
                    // this row had when it was last bound.
                    itemDeleteClick(position)
                }
                setOnClickListener { itemShowClick(position) }
                setOnLongClickListener {
                    itemHelper.startDrag(holder)
                    // Returning false leaves the long press unconsumed after the drag starts.
                    false
                }
            }
        }
    }
}
