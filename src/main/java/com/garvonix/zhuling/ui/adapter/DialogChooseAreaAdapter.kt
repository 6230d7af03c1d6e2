/*
 * Shows area names as toggle chips, of which at most five positions can be selected at once. The
 * selection lives in the isClick list passed in, and both binding and the row click handler read
 * and change that list in place. The caller therefore sees the current picks through the same list
 * object. Selected rows are drawn black with white text, and the others use the gray-outlined
 * drawable.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R

class DialogChooseAreaAdapter(
    var mCityName: List<String>,
    var mContext: Context,
    var isClick:MutableList<Int>
) :
    RecyclerView.Adapter<DialogChooseAreaAdapter.RecyclerViewHolder>() {

    /**
     * Must be set before rows are bound, because a row bound while this is null gets no click
     * handler.
     */
    var onClickListenerlist : OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener){
        onClickListenerlist = onClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.dialog_area_item, parent, false))
    }

    override fun getItemCount(): Int = mCityName.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.tv_city_name.text = mCityName[position]

        if(isClick.contains(position)){
            holder.tv_city_name.setBackgroundColor(Color.BLACK)
            holder.tv_city_name.setTextColor(Color.WHITE)
        }else if(!isClick.contains(position)){
            holder.tv_city_name.setBackgroundResource(R.drawable.shape_button_gray_line_bg)
            holder.tv_city_name.setTextColor(Color.BLACK)
        }

        if (onClickListenerlist != null) {
            holder.itemView.setOnClickListener {
                // With five positions already chosen, tapping an unchosen one, say 7, only shows
                // the toast and leaves isClick unchanged, yet the listener below is still called
                // with 7.
                if(!isClick.contains(position)){
                    if(isClick.size<5){
                        isClick.add(position)
                        holder.tv_city_name.setBackgroundColor(Color.BLACK)
                        holder.tv_city_name.setTextColor(Color.WHITE)
                    }else (
                        ToastUtil.showShort("最多选择五个地区")
                    )
                }else if(isClick.contains(position)){
                    // isClick holds positions as values, so this removes the entry equal to
                    // position, not the entry at that index.
                    isClick.remove(position)
                    holder.tv_city_name.setBackgroundResource(R.drawable.shape_button_gray_line_bg)
                    holder.tv_city_name.setTextColor(Color.BLACK)
                }
                onClickListenerlist!!.setOnClickItemListener(it,position)
            }
        }
    }

    /**
     * Returning the position gives every row its own view type, so a holder is only reused for the
     * same position.
     */
    override fun getItemViewType(position: Int): Int {
        return position
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_city_name = itemView.findViewById<TextView>(R.id.tv_city_name)!!
    }


    interface OnClickListener {
        fun setOnClickItemListener(view: View, position: Int)
    }

}
