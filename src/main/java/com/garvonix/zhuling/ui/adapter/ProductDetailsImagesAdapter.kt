/*
 * Turns one comma-separated string of image addresses into rows, loads each into an ImageView
 * through Glide, and passes taps to an optional listener. The string is split once at
 * construction, so assigning imagesUrl later does not change the rows. getSplitUrl exposes all the
 * pieces, including the last one, which gets no row.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvonix.zhuling.R

class ProductDetailsImagesAdapter(var imagesUrl: String, var mContext: Context) :
    RecyclerView.Adapter<ProductDetailsImagesAdapter.RecyclerViewHolder>() {
    /**
     * Kotlin split keeps empty pieces, so an empty string yields a single empty piece.
     */
    private val splitUrl: List<String> = imagesUrl.split(",")
    private var mOnItemClickListener: OnItemClickListener? = null


    fun getSplitUrl(): List<String> {
        return splitUrl
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_product_details_images, parent, false);
        return RecyclerViewHolder(view);
    }

    override fun getItemCount(): Int {
        // The last piece never gets a row. "a,b," splits into a, b and an empty piece, giving two
        // rows, and an empty string gives zero rows.
        return splitUrl.size - 1;
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // Double quotes are stripped from each piece before it is loaded.
        Glide.with(mContext).load(splitUrl[position].replace("\"","")).into(holder.images)

        // Called when a row is tapped, with that row's position.
        holder.itemView.setOnClickListener {
            // With no listener set, taps do nothing.
            mOnItemClickListener?.onClick(position)
        }
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var images: ImageView = itemView.findViewById(R.id.iv_images)

    }


    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    fun getMOnItemClickListener(): OnItemClickListener? {
        return mOnItemClickListener
    }

    /**
     * This setter and setOnItemClickListener write the same field, so the later call wins. Only
     * this one accepts null.
     */
    fun setMOnItemClickListener(mOnItemClickListener: OnItemClickListener?) {
        this.mOnItemClickListener = mOnItemClickListener
    }

     fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }
}
