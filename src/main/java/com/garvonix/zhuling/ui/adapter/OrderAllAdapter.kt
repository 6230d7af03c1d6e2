/*
 * Renders each order in a RecyclerView as a card: shop name, goods count, totals and a nested list
 * of the order's items. It then fills in the status label and bottom action buttons according to
 * GenApp.type (1 purchaser, 2 supplier) and the order's orderStatus and signStatus. The buttons
 * and the card itself open PdfViewerActivity, DeliveryActivity or OrderDetailsActivity, each with
 * the order id in a Bundle. The holder can also show a void dialog that collects a reason and
 * hands it to mPresenter.obsoleteInquiry. Holders are recycled, so each status branch sets
 * visibility on the button views it shows and hides.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp

import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.OrderList
import com.garvonix.zhuling.ui.activity.DeliveryActivity
import com.garvonix.zhuling.ui.activity.OrderDetailsActivity
import com.garvonix.zhuling.ui.activity.PdfViewerActivity
import com.garvonix.zhuling.ui.presenter.OrderAllFragmentPresenter

import kotlinx.android.synthetic.main.item_order_all.view.*

class OrderAllAdapter(var orderList: MutableList<OrderList>, var mPresenter: OrderAllFragmentPresenter) : RecyclerView.Adapter<OrderAllAdapter.RecyclerViewHolder>() {

    // One holder per card view; it is reused for different positions as the list scrolls, so every
    // bind must overwrite any view state a previous order left behind.
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * This is held on the holder and reset each time a void dialog is opened from it.
         */
        var reason: String = "取消订单"

        /**
         * Reads the order from orderList on each access rather than caching it; the card's click
         * listener looks up orderList[position] when it fires, so it sees the list as it is at
         * click time.
         */
        fun bind(position: Int) {
            itemView.run {
                // A new layout manager and InquiryQuoteItemAdapter are created on every bind,
                // replacing whatever the recycled view held for its previous order.
                rv_item_commodity.layoutManager = LinearLayoutManager(context)
                rv_item_commodity.adapter = InquiryQuoteItemAdapter(orderList[position].inquirySpecsList, context)
                // With nested scrolling off, the inner list does not scroll on its own inside the
                // outer list.
                rv_item_commodity.isNestedScrollingEnabled = false
                tv_order_number.text = orderList[position].shopName
                // Builds the count label from num, e.g. num 3 gives "3种货品".
                tv_goods_num.text = "${orderList[position].num}种货品"
                tv_offertotal.setDecimalValue(orderList[position].total)
                tv_freight.setDecimalValue(orderList[position].freight)
                // 1: purchaser, 2: supplier
                when (GenApp.type) {
                    // Any GenApp.type other than 1 or 2 matches neither branch, so the status text
                    // and buttons keep whatever a previous bind set on this recycled view.
                    1 -> purchaser(itemView, orderList[position],context)
                    2 -> supplier(itemView, orderList[position], context)
                }
                // Touches on the nested item list are passed to the card's own onTouchEvent, so
                // tapping the item rows still reaches the card's click listener set below. The
                // listener returns that call's result as whether the event was handled.
                rv_item_commodity.setOnTouchListener { _, event -> itemView.onTouchEvent(event) }
                setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        val bundle = Bundle()
                        bundle.putInt("orderId", orderList[position].id)
                        // The context is cast to Activity, so the RecyclerView must be hosted in
                        // an Activity context. The card click sends only orderId, with no "type"
                        // key, unlike the status buttons that also open this screen.
                        CommonUtil.startActivity(context as Activity, itemView, OrderDetailsActivity::class.java, bundle)
                    }
                })
            }
        }


        /**
         * Purchaser view: only statuses 1 (awaiting signing) and 3 (awaiting receipt) show the
         * bottom bar. The other listed statuses hide it, and an unlisted status changes no view.
         */
        fun purchaser(itemView: View, order: OrderList, context: Context) {
            when (order.orderStatus) {
                1 -> itemView.run {
                    tv_order_status.text = "待签约"
                    ll_bottom.visibility = View.VISIBLE
                    tv_invalid.visibility = View.GONE

                    // For a purchaser, signStatus 0 and 2 show the black "待我签" button and 1 shows
                    // the grey "待他人签" one. Status 3 hides both, and any other value leaves their
                    // visibility from an earlier bind.
                    when (order.signStatus) {
                        0 -> {
                            tv_again_inquiry.visibility = View.VISIBLE
                            tv_when_i_sign.visibility = View.GONE
                            tv_again_inquiry.text = "待我签"
                            tv_again_inquiry.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                            tv_when_i_sign.text = "待他人签"
                        }
                        1 -> {
                            tv_again_inquiry.visibility = View.GONE
                            tv_when_i_sign.visibility = View.VISIBLE
                            tv_when_i_sign.text = "待他人签"
                            tv_when_i_sign.setBackgroundResource(R.drawable.shape_button_graycc_line_bg)
                        }
                        2 -> {
                            tv_again_inquiry.visibility = View.VISIBLE
                            tv_when_i_sign.visibility = View.GONE
                            tv_again_inquiry.text = "待我签"
                            tv_again_inquiry.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                        }
                        3 -> {
                            tv_again_inquiry.visibility = View.GONE
                            tv_when_i_sign.visibility = View.GONE
                        }
                    }
                    tv_invalid.text = "作废"
                    tv_again_inquiry.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val bundle = Bundle()
                            bundle.putInt("role", GenApp.type - 1)
                            bundle.putInt("orderId", order.id)
                            // Passes the button view itself to CommonUtil.startActivity, unlike
                            // the card click, which passes the whole item view.
                            CommonUtil.startActivity(context as Activity, itemView.tv_again_inquiry, PdfViewerActivity::class.java, bundle)
                        }
                    })
                    tv_when_i_sign.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                        }
                    })
                    tv_invalid.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            // The order id travels into the dialog as inquiryId and from there to
                            // mPresenter.obsoleteInquiry.
                            showDialogObsolete(order.id, context)
                        }
                    })
                }

                2 -> itemView.run {
                    tv_order_status.text = "待发货"
                    ll_bottom.visibility = View.GONE
                }
                // Awaiting receipt: the single visible button reuses tv_invalid, relabelled and
                // restyled, to confirm receipt.
                3 -> itemView.run {
                    tv_order_status.text = "待收货"
                    ll_bottom.visibility = View.VISIBLE
                    tv_again_inquiry.visibility = View.GONE
                    tv_when_i_sign.visibility = View.GONE
                    tv_invalid.visibility = View.VISIBLE
                    tv_invalid.text = "确认收货"
                    tv_invalid.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                    tv_invalid.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle =Bundle()
                            bundle.putInt("orderId",order.id)
                            // type 1 marks this as the purchaser's confirm-receipt entry into the
                            // details screen; the supplier's verification button sends 2.
                            bundle.putInt("type",1)
                           CommonUtil.startActivity(context as Activity,itemView,OrderDetailsActivity::class.java,bundle)
                        }

                    })
                }
                4 -> itemView.run {
                    tv_order_status.text = "待核实"
                    ll_bottom.visibility = View.GONE
                }
                5 -> itemView.run {
                    tv_order_status.text = "已完成"
                    ll_bottom.visibility = View.GONE
                }
                -99 -> itemView.run {
                    tv_order_status.text = "已作废"
                    ll_bottom.visibility = View.GONE
                }
            }
        }

        /**
         * Supplier view: same status codes as the purchaser, but statuses 2, 3 and 4 also show a
         * bottom action, and tv_invalid is never used as a void button here.
         */
        fun supplier(itemView: View, order: OrderList, context: Context) {
            when (order.orderStatus) {
                1 -> itemView.run {
                    tv_order_status.text = "待签约"
                    ll_bottom.visibility = View.VISIBLE
                    tv_invalid.visibility = View.GONE
                    // The supplier's mapping swaps cases 1 and 2 compared with the purchaser's:
                    // here signStatus 0 and 1 show "待我签", 2 shows the grey "待他人签", and 3 hides
                    // both.
                    when (order.signStatus) {
                        0 -> {
                            tv_again_inquiry.visibility = View.VISIBLE
                            tv_when_i_sign.visibility = View.GONE
                            tv_again_inquiry.text = "待我签"
                            tv_again_inquiry.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                            tv_when_i_sign.text = "待他人签"
                        }
                        1 -> {
                            tv_again_inquiry.visibility = View.VISIBLE
                            tv_when_i_sign.visibility = View.GONE
                            tv_again_inquiry.text = "待我签"
                            tv_again_inquiry.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                        }
                        2 -> {
                            tv_again_inquiry.visibility = View.GONE
                            tv_when_i_sign.visibility = View.VISIBLE
                            tv_when_i_sign.text = "待他人签"
                            tv_when_i_sign.setBackgroundResource(R.drawable.shape_button_graycc_line_bg)

                        }
                        3 -> {
                            tv_again_inquiry.visibility = View.GONE
                            tv_when_i_sign.visibility = View.GONE
                        }
                    }
                    tv_again_inquiry.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val bundle = Bundle()
                            bundle.putInt("role", GenApp.type - 1)
                            bundle.putInt("orderId", order.id)
                            CommonUtil.startActivity(context as Activity, itemView.tv_again_inquiry, PdfViewerActivity::class.java, bundle)
                        }
                    })
                    tv_when_i_sign.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                        }
                    })
                }

                // Awaiting shipment: the supplier's only button is "发货", which opens
                // DeliveryActivity for this order.
                2 -> itemView.run {
                    tv_order_status.text = "待发货"
                    ll_bottom.visibility = View.VISIBLE
                    tv_again_inquiry.visibility = View.GONE
                    tv_when_i_sign.visibility = View.GONE
                    tv_invalid.visibility = View.VISIBLE
                    tv_invalid.text = "发货"
                    tv_invalid.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                    tv_invalid.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle = Bundle()
                            bundle.putInt("orderId",order.id)
                            CommonUtil.startActivity(context as Activity,itemView.tv_invalid,DeliveryActivity::class.java,bundle)
                        }

                    })
                }
                // Awaiting receipt: the supplier gets a grey details button that opens the same
                // screen as tapping the card, with no "type" key.
                3 -> itemView.run {
                    tv_order_status.text = "待收货"
                    ll_bottom.visibility = View.VISIBLE
                    tv_again_inquiry.visibility = View.GONE
                    tv_when_i_sign.visibility = View.GONE
                    tv_invalid.visibility = View.VISIBLE
                    tv_invalid.text = "查看详情"
                    tv_invalid.setBackgroundResource(R.drawable.shape_button_graycc_line_bg)
                    tv_invalid.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle =Bundle()
                            bundle.putInt("orderId",order.id)
                            CommonUtil.startActivity(context as Activity,itemView,OrderDetailsActivity::class.java,bundle)
                        }

                    })
                }
                // Awaiting verification: the "核实" button opens the details screen with type 2.
                4 -> itemView.run {
                    tv_order_status.text = "待核实"
                    ll_bottom.visibility = View.VISIBLE
                    tv_again_inquiry.visibility = View.GONE
                    tv_when_i_sign.visibility = View.GONE
                    tv_invalid.visibility = View.VISIBLE
                    tv_invalid.text = "核实"
                    tv_invalid.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                    tv_invalid.setOnClickListener(object :View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle =Bundle()
                            bundle.putInt("orderId",order.id)
                            bundle.putInt("type",2)
                            CommonUtil.startActivity(context as Activity,itemView,OrderDetailsActivity::class.java,bundle)
                        }

                    })
                }
                // Completed (5) and voided (-99) orders show only the status label, for both
                // roles.
                5 -> itemView.run {
                    tv_order_status.text = "已完成"
                    ll_bottom.visibility = View.GONE
                }
                -99 -> itemView.run {
                    tv_order_status.text = "已作废"
                    ll_bottom.visibility = View.GONE
                }
            }
        }

        /**
         * 作废订单
         */
        fun showDialogObsolete(inquiryId: Int, context: Context) {
            // Resets the shared field so a choice made in an earlier dialog from this recycled
            // holder does not carry over to this order.
            reason = "取消订单"
            val dialog = Dialog(context, R.style.DialogStyle)
            val contentView: View = LayoutInflater.from(context).inflate(R.layout.dialog_obsolete, null)
            // Dismissing by an outside tap or back press closes the dialog without calling the
            // presenter.
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            // The window gets a transparent, unpadded background and a wrap-content size, centred,
            // so only the inflated layout's own shape is visible.
            dialog.window!!.run {
                setGravity(Gravity.CENTER)
                val lp = attributes
                decorView.setBackgroundColor(context.resources.getColor(R.color.transparent))
                decorView.setPadding(0, 0, 0, 0)
                lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
                lp.height = LinearLayout.LayoutParams.WRAP_CONTENT
                attributes = lp
            }
            dialog.setContentView(contentView)
            // The dialog is shown before the child views are looked up. This works because
            // contentView was inflated above, and its children exist before it is attached.
            dialog.show()

            val llCancelInquiry = contentView.findViewById<LinearLayout>(R.id.ll_cancel_inquiry)
            val llOtherInquiry = contentView.findViewById<LinearLayout>(R.id.ll_other_inquiry)
            val etOtherInquiry = contentView.findViewById<EditText>(R.id.et_reason)
            val tvCancel = contentView.findViewById<TextView>(R.id.tv_cancel)
            val tvConfirm = contentView.findViewById<TextView>(R.id.tv_confirm)
            val cbCancelInquiry = contentView.findViewById<CheckBox>(R.id.cb_obsolete)
            val cbOtherInquiry = contentView.findViewById<CheckBox>(R.id.cb_obsolete_other)
            // The default-reason label shows the holder's reason, just reset to its default.
            contentView.findViewById<TextView>(R.id.tv_default_reason).text = reason

            // Cancel only dismisses; nothing is sent.
            tvCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    dialog.dismiss()
                }
            })

            tvConfirm.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Only the "other" choice appends the typed text, e.g. typing "缺货" gives
                    // "其他原因:缺货", and an empty field gives "其他原因:". The result is written back into
                    // the reason field.
                    if (reason == "其他原因") reason += ":" + etOtherInquiry.text
                    // Sends the order id and the final reason to the presenter before closing the
                    // dialog.
                    mPresenter.obsoleteInquiry(inquiryId, reason)
                    dialog.dismiss()
                }
            })

            // The two rows act as a radio pair. Selecting one checks its box, unchecks the other,
            // makes itself unclickable so repeat taps do nothing, and sets reason. The text field
            // is enabled only while the "other" row is selected.
            llCancelInquiry.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    cbCancelInquiry.isChecked = true
                    cbOtherInquiry.isChecked = false
                    llCancelInquiry.isClickable = false
                    llOtherInquiry.isClickable = true
                    reason = "取消订单"
                    etOtherInquiry.isEnabled = false
                    etOtherInquiry.isClickable = false
                }
            })

            // Mirror of the row above: this selects the free-text reason and enables the EditText,
            // whose contents are read only when confirm is tapped.
            llOtherInquiry.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    cbOtherInquiry.isChecked = true
                    cbCancelInquiry.isChecked = false
                    llCancelInquiry.isClickable = true
                    llOtherInquiry.isClickable = false
                    reason = "其他原因"
                    etOtherInquiry.isEnabled = true
                    etOtherInquiry.isClickable = true
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Inflates against the parent so the row gets the RecyclerView's layout params, with
        // attachToRoot false because the RecyclerView attaches rows itself.
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_all, parent, false))
    }

    override fun getItemCount(): Int {
        // orderList is a public mutable var, so callers that replace or change it must notify the
        // adapter for the shown rows to match.
        return orderList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // All binding happens in the holder, keyed only by position.
        holder.bind(position)
    }

}
