/*
 * Binds a list of contracts to rows showing the contract number, order time, title, order number
 * and a status label, and wires each row's buttons. The status code (1, 2 or 3) decides the label,
 * whether the undo button shows, and which viewer the preview button opens. For status 3 the
 * preview button's visibility also depends on sonStatus. The undo button does no work itself: it
 * passes the row position to the itemClick callback supplied by the caller. The order details link
 * works the same way for every status.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.ui.activity.DownPdfViewerActivity
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity
import com.garvonix.zhuling.ui.activity.PdfViewerActivity
import com.garvonix.zhuling.widget.DateFormatter

/**
 * Entries may be null by type, but bind dereferences them with !!, so each entry at a bound
 * position must be non-null. itemClick receives a row position when that row's undo button is
 * tapped.
 */
class WriteAllAdapter(var contractList: List<ContractList?>, var itemClick:(Int)->Unit) :
    RecyclerView.Adapter<WriteAllAdapter.RecyclerViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_write_all, parent, false)
        return RecyclerViewHolder(view,itemClick)
    }

    override fun getItemCount(): Int = contractList.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    /**
     * As an inner class the holder reads the adapter's contractList directly by position, while
     * itemClick is passed in from the adapter when the holder is created.
     */
    inner class RecyclerViewHolder(itemView: View,val itemClick:(Int)->Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * Looks up every view by id on each bind and sets all three click listeners again,
         * replacing any listener a recycled row carried from its previous position.
         */
        fun bind(position: Int) {

            itemView.findViewById<TextView>(R.id.tv_contract_num)
                .setText("合同编号：" + contractList[position]!!.contractNum)
            itemView.findViewById<TextView>(R.id.tv_contract_time)
                .setText("下单时间：" + DateFormatter.getLongTime(contractList[position]!!.created))
            itemView.findViewById<TextView>(R.id.tv_contract_title)
                .setText(contractList[position]!!.name)
            itemView.findViewById<TextView>(R.id.tv_order_num)
                .setText("订单：" + contractList[position]!!.orderNum)
            // Example: status 2 shows 待他人签, makes the undo button visible, and relabels preview as
            // 查看合同 and shows it. Status values outside 1 to 3 match no branch here.
            when (contractList[position]!!.status) {
                1 -> {
                    itemView.findViewById<TextView>(R.id.tv_contract_status)
                        .setText("待我签")
                    itemView.findViewById<TextView>(R.id.tv_undo_contract)
                        .setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tv_preview_contract)
                        .setText("预览合同")
                    itemView.findViewById<TextView>(R.id.tv_preview_contract)
                        .setVisibility(View.VISIBLE)
                }
                2 -> {
                    itemView.findViewById<TextView>(R.id.tv_contract_status)
                        .setText("待他人签")
                    itemView.findViewById<TextView>(R.id.tv_undo_contract)
                        .setVisibility(View.VISIBLE)
                    itemView.findViewById<TextView>(R.id.tv_preview_contract)
                        .setText("查看合同")
                    itemView.findViewById<TextView>(R.id.tv_preview_contract)
                        .setVisibility(View.VISIBLE)
                }
                // Status 3 does not set preview visibility here. The completed-only block below
                // decides it, and it must run after this when.
                3 -> {
                    itemView.findViewById<TextView>(R.id.tv_contract_status)
                        .setText("已完成")
                    itemView.findViewById<TextView>(R.id.tv_undo_contract)
                        .setVisibility(View.GONE)
                    itemView.findViewById<TextView>(R.id.tv_preview_contract)
                        .setText("查看合同")
                }
            }

            // Opens order details with the row's orderId under the key "orderId". The context is
            // cast to Activity because the helper takes an Activity, so the list must be shown
            // inside an Activity.
            itemView.findViewById<TextView>(R.id.tv_to_order).setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("orderId",contractList[position]!!.orderId)
                CommonUtil.startActivity(itemView.getContext() as Activity,
                    itemView.findViewById(R.id.tv_to_order),
                    OrderDetailsActivity::class.java,bundle
                )
            }

//            下面判定仅仅为已完成状态
            if(contractList[position]!!.status==3){
                // For completed contracts, preview is hidden first and shown again only when
                // sonStatus is exactly 1. A null sonStatus or any other value keeps it hidden.
                itemView.findViewById<TextView>(R.id.tv_preview_contract)
                    .visibility = View.GONE
                if(contractList[position]!!.sonStatus!=null){
                    if(contractList[position]!!.sonStatus==1){
                        itemView.findViewById<TextView>(R.id.tv_preview_contract)
                            .visibility = View.VISIBLE
                    }
                }
            }

            // Status 1 or 2 opens PdfViewerActivity with role = GenApp.type - 1, orderId and type
            // = status. For example, GenApp.type 2 with status 1 gives role 1 and type 1. Any
            // other status opens DownPdfViewerActivity with only orderId.
            itemView.findViewById<TextView>(R.id.tv_preview_contract).setOnClickListener {
                if (contractList[position]!!.status == 1 || contractList[position]!!.status == 2) {
                    val bundle = Bundle()
                    bundle.putInt("role", GenApp.type - 1)
                    bundle.putInt("orderId", contractList[position]!!.orderId)
                    bundle.putInt("type", contractList[position]!!.status)
                    CommonUtil.startActivity(
                        itemView.getContext() as Activity,
                        itemView.findViewById(R.id.tv_preview_contract),
                        PdfViewerActivity::class.java, bundle
                    )
                } else {
                    val bundle = Bundle()
                    bundle.putInt("orderId", contractList[position]!!.orderId)
                    CommonUtil.startActivity(
                        itemView.getContext() as Activity,
                        itemView.findViewById(R.id.tv_preview_contract),
                        DownPdfViewerActivity::class.java, bundle
                    )
                }
            }

            // The position is captured when the row is bound, so the callback gets the position
            // the row had at its last bind.
            itemView.findViewById<TextView>(R.id.tv_undo_contract).setOnClickListener {
                itemClick(position)
            }
        }
    }
}
