/*
 * Shows a list of SeekVo purchase requests in a RecyclerView, one item_want_buy row per list
 * entry. Each holder reads its entry from the adapter's shared list by position when bound, so
 * list must match the rows the adapter has reported. The entry's status picks the status label and
 * the row button's action: status 1 opens a CloseReasonDialog whose chosen reason goes with the id
 * to itemCloseClick, and status 2 opens ReleaseForActivity with the whole entry. Tapping the row
 * itself opens BuyDetailsActivity with the entry's id.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.SeekVo
import com.garvonix.zhuling.ui.activity.BuyDetailsActivity
import com.garvonix.zhuling.ui.activity.ReleaseForActivity
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.CloseReasonDialog

import kotlinx.android.synthetic.main.item_want_buy.view.*

class BuyItemAdapter(
    var list: ArrayList<SeekVo>,
    var itemCloseClick: (Int, String) -> Unit
) : RecyclerView.Adapter<BuyItemAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_want_buy, parent, false),
            itemCloseClick
        )
    }

    override fun getItemCount(): Int = list.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View, var itemCloseClick: (Int, String) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Listeners are set again on every bind, so a recycled holder's clicks act on the entry
         * bound to it at that point.
         */
        fun bind(position: Int) {
            val data = list[position]
            itemView.tv_product_name.text = data.name
            itemView.tv_product_des.text = data.des
            when (data.status) {
                1 -> {
                    itemView.tv_buy_status.text = "求购中"
                    itemView.tv_item_btn.text = "关闭求购"
                    itemView.tv_item_btn.setOnClickListener {
                        CloseReasonDialog(itemView.context) {
                            // A null id is passed to the callback as 0.
                            itemCloseClick(data.id ?: 0, it)
                        }.show()
                    }
                }
                2 -> {
                    itemView.tv_buy_status.text = "已完成"
                    itemView.tv_item_btn.text = "重新发布"
                    itemView.tv_item_btn.setOnClickListener {
                        val bundle = Bundle()
                        // The whole entry goes in as a Parcelable under the key "data".
                        bundle.putParcelable("data", data)
                        // The cast requires the row's context to be an Activity.
                        CommonUtil.startActivity(
                            itemView.context as Activity,
                            itemView,
                            ReleaseForActivity::class.java,
                            bundle
                        )
                    }
                }
            }
            // A missing creation time is formatted as 0L.
            itemView.tv_buy_time.text = DateFormatter.getLongTime(data.created ?: 0L)

            itemView.setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("id", data.id!!)
                CommonUtil.startActivity(
                    itemView.context as Activity,
                    itemView,
                    BuyDetailsActivity::class.java,
                    bundle
                )
            }
        }
    }
}
