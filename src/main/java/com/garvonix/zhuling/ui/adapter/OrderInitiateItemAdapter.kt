/*
 * Binds a list of DemanBean orders into RecyclerView rows, each showing a nested goods list of at
 * most five entries, the order number, the goods count, the total and a status with a matching
 * bottom action. Tapping a row or its "more" link opens RequestOrderDetailsActivity with the order
 * id under "orderId", or 0 when the id is null. The presenter is used only by the payment
 * confirmation dialog, which calls requestPayment. Click listeners read orderList by the captured
 * position when tapped, not when bound, so the list must stay in step with what the adapter last
 * reported.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity
import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter
import com.garvonix.zhuling.ui.utils.doubleValue
import com.garvonix.zhuling.widget.dialog.Common5Dialog
import com.garvonix.zhuling.widget.dialog.Common6Dialog

import kotlinx.android.synthetic.main.item_order_initiate.view.*

import java.util.ArrayList

/**
 * @Description:    发起订单列表适配器
 */
class OrderInitiateItemAdapter(
    var orderList: List<DemanBean>,
    var mPresenter: InitiateOrderFragmentPresenter
) :
    RecyclerView.Adapter<OrderInitiateItemAdapter.RecyclerViewHolder>() {

    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = inflater.inflate(R.layout.item_order_initiate, parent, false)
        return RecyclerViewHolder(view)
    }

    /**
     * The count is read straight from orderList, so after reassigning the list the RecyclerView
     * must be notified before it sees the new size.
     */
    override fun getItemCount(): Int {
        return orderList.size
    }

    /**
     * All binding happens in the holder, which is an inner class so it can reach the adapter's
     * orderList and mPresenter.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }


    inner class RecyclerViewHolder constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * A new layout manager and goods adapter are set on every bind. Nested scrolling is turned
         * off so the inner goods list does not scroll on its own inside the outer list.
         */
        fun bind(position: Int) {
            itemView.rv_item_commodity.layoutManager = LinearLayoutManager(itemView.context)
            itemView.rv_item_commodity.isNestedScrollingEnabled = false
            //订单里商品列表(超过5个时只展示前5个)
            if (ArrayList(orderList[position].specList ?: ArrayList()).size > 5) {
                // With 8 spec entries, subList(0, 5) is copied into a new ArrayList, so only the
                // first five are shown and ll_more is revealed. A null specList counts as empty.
                itemView.rv_item_commodity.adapter =
                    OrderGoodItemAdapter(ArrayList((orderList[position].specList
                        ?: ArrayList()).subList(0, 5)))
                itemView.ll_more.visibility = View.VISIBLE
                itemView.ll_more.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("orderId", orderList[position].id ?: 0)
                    CommonUtil.startActivity(
                        itemView.context as Activity,
                        itemView,
                        RequestOrderDetailsActivity::class.java,
                        bundle
                    )
                }
            } else {
                // Five or fewer entries show the whole list and hide ll_more.
                itemView.rv_item_commodity.adapter =
                    OrderGoodItemAdapter(ArrayList(orderList[position].specList ?: ArrayList()))
                itemView.ll_more.visibility = View.GONE
            }
            //订单号
            if (orderList[position].type == 0) {
                itemView.tv_order_number.text = ("代采订单号：${orderList[position].num}")
            } else {
                itemView.tv_order_number.text = ("代销订单号：${orderList[position].num}")
            }
            //商品种数
            itemView.tv_goods_num.text = ("共${orderList[position].specList?.size ?: 0}种货品")
            //订单总额
            itemView.tv_offertotal.setDecimalValue(orderList[position].price?.doubleValue())
            //订单状态(0:待接单,1:待支付,2:待审核,3:已完成,4已关闭)
            when (orderList[position].state) {
                0 -> {
                    itemView.tv_order_status.text = ("待接单")
                    //点击跳转订单详情
                    if (GenApp.type == 1) {
                        if (orderList[position].type == 0) {
                            //供应商订单类型(0:代采,1:代销)
                            itemView.ll_bottom.visibility = View.GONE
                        } else {
                            //供应商订单类型(0:代采,1:代销)
                            itemView.ll_bottom.visibility = View.VISIBLE
                            itemView.tv_bottom_tip.text = ("去接单")
                            // The accept button only opens the order detail, the same screen a row
                            // tap opens.
                            itemView.tv_bottom_tip.setOnClickListener {
                                val bundle = Bundle()
                                bundle.putInt("orderId", orderList[position].id ?: 0)
                                CommonUtil.startActivity(
                                    itemView.context as Activity,
                                    itemView,
                                    RequestOrderDetailsActivity::class.java,
                                    bundle
                                )
                            }
                        }
                    } else {
                        if (orderList[position].type == 1) {
                            //供应商订单类型(0:代采,1:代销)
                            itemView.ll_bottom.visibility = View.GONE
                        } else {
                            //供应商订单类型(0:代采,1:代销)
                            itemView.ll_bottom.visibility = View.VISIBLE
                            itemView.tv_bottom_tip.text = ("去接单")
                            itemView.tv_bottom_tip.setOnClickListener {
                                val bundle = Bundle()
                                bundle.putInt("orderId", orderList[position].id ?: 0)
                                CommonUtil.startActivity(
                                    itemView.context as Activity,
                                    itemView,
                                    RequestOrderDetailsActivity::class.java,
                                    bundle
                                )
                            }
                        }
                    }
                }
                1 -> {
                    itemView.tv_order_status.text = ("待支付")
                    itemView.ll_bottom.visibility = View.VISIBLE
                    itemView.tv_bottom_tip.text = ("申请支付")
                    // Both branches leave ll_bottom GONE, so the bar ends hidden in state 1
                    // whatever GenApp.type is.
                    if (GenApp.type == 1) {
                        itemView.ll_bottom.visibility = View.GONE
                    } else {
                        itemView.ll_bottom.visibility = View.GONE
                    }
                    itemView.tv_bottom_tip.setOnClickListener {
                        // The message embeds the price as a double. On confirm it calls
                        // requestPayment with the order id, or 0 when the id is null.
                        Common5Dialog(
                            itemView.context,
                            "支付确认",
                            "是否确认申请支付${orderList[position].price?.doubleValue()}？",
                            { mPresenter.requestPayment(orderList[position].id ?: 0) }
                        ).show()
                    }
                }
                2 -> {
                    itemView.tv_order_status.text = "待审核"
                    itemView.ll_bottom.visibility = View.GONE
                }
                3 -> {
                    itemView.ll_bottom.visibility = View.VISIBLE
                    itemView.tv_order_status.text = ("已完成")
                    itemView.tv_bottom_tip.text = ("联系业务员")
                    itemView.tv_bottom_tip.setOnClickListener {
                        // The title shows the salesman name, or nothing when it is null. The "呼叫"
                        // button dials the fixed number shown in the message through
                        // CommonUtil.callPhone.
                        Common6Dialog(
                            itemView.context, "业务员：${orderList[position].salesmanName ?: ""}",
                            "联系方式:0000-00000000",
                            {
                                CommonUtil.callPhone("0000-00000000", itemView.context)
                            },
                            "呼叫"
                        ).show()
                    }
                }
                4 -> {
                    itemView.tv_order_status.text = ("已关闭")
                    itemView.ll_bottom.visibility = View.GONE
                }
            }
            //商品列表的触摸事件交给itemView处理
            itemView.rv_item_commodity.setOnTouchListener { v, event -> itemView.onTouchEvent(event) }
            //itemView中点击事件
            itemView.setOnClickListener {
                // The listener is set again on every bind, so a recycled row always opens the
                // order that is currently bound.
                val bundle = Bundle()
                bundle.putInt("orderId", orderList[position].id ?: 0)
                CommonUtil.startActivity(
                    itemView.context as Activity,
                    itemView,
                    RequestOrderDetailsActivity::class.java,
                    bundle
                )
            }
        }
    }
}
