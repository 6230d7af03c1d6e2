/*
 * Shows one order's details and the actions allowed for its status, laid out differently for the
 * two roles in GenApp.type (1 uses purchaser, 2 uses supplier). initViews reads orderId and type
 * from the intent, and resumeViews requests the details. The presenter answers through
 * getOrderDetailsSuccess, which caches the order in mOrderDetails, fills the shared fields and
 * totals, and then hands the status buttons to purchaser or supplier. The receipt, check and void
 * dialogs all read that cached order, so none of them may open before the first load. Confirming a
 * dialog asks the presenter to receive, complete or void the order.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.order.OrderDetailVo
import com.garvonix.zhuling.ui.adapter.DialogOrderDetailsAdapter
import com.garvonix.zhuling.ui.adapter.DialogOrderDetailsCheckAdapter
import com.garvonix.zhuling.ui.adapter.InquiryQuoteOrderItemAdapter
import com.garvonix.zhuling.ui.mvpview.OrderDetailsMvpView
import com.garvonix.zhuling.ui.presenter.OrderDetailsPresenter
import com.garvonix.zhuling.widget.DateFormatter

import javax.inject.Inject

class OrderDetailsActivity : BaseActivity(),OrderDetailsMvpView, View.OnClickListener{

    @Inject
    lateinit var mPresenter :OrderDetailsPresenter
    /**
     * Taken from the "orderId" extra, defaulting to 0. It is used to request details and is passed
     * to the logistics screen, while the other actions pass the loaded order's own id.
     */
    var orderId = 0
    /**
     * Besides 0 to 2, getOrderDetailsSuccess also reads 3 (shows the signed-for banner) and 4
     * (shows the payment-made banner). 1 and 2 open the receipt or check dialog when the details
     * first load.
     */
    var type = 0//0订单详情 1收货 2 核实
    /**
     * Holds the last order delivered by the presenter. It is null until the first load, and the
     * dialogs dereference it with !!.
     */
    var mOrderDetails : OrderDetailVo? = null
    /**
     * Void reason sent by the void dialog. It is reset to the cancel-order text each time that
     * dialog opens, and is changed by the dialog's row listeners and by ObsoleteSelectListener.
     */
    var reason = "取消订单"

    /**
     * Any presenter call to onRefresh closes this screen rather than reloading it.
     */
    override fun onRefresh() {
        finish()
    }

    /**
     * Can run many times per screen, once per resumeViews request. It fills views in a fixed
     * order: banners for type 3 and 4, shared fields and totals, the related-factory panel, the
     * role-specific status views, and last the dialog that type 1 or 2 asked for. Because
     * purchaser and supplier run after the shared totals, their status 4 and 5 branches overwrite
     * those totals.
     */
    override fun getOrderDetailsSuccess(data: OrderDetailVo) {
        when(type){
            3->{
                // Only type 3 shows this banner. The text puts the delivery time into a fixed
                // sentence.
                findViewById<TextView>(R.id.collected_top).apply {
                    visibility = View.VISIBLE
                    text = "货物已于${DateFormatter.getShortTimeShort(data.deliveryTime)}签收，7个工作日内将可收到货款，请耐心等候。"
                }
            }
            4->{
                findViewById<LinearLayout>(R.id.received_top).run {
                    visibility = View.VISIBLE
                    this@OrderDetailsActivity.findViewById<TextView>(R.id.received_tv).text = "货款已于${DateFormatter.getShortTime2(data.deliveryTime)}支付，具体到账时间，以银行处理结果为准，请注意查收！"
                }
            }
        }
        // A dealType of 0, 1 or 2 maps to one of three trade-mode labels. Any other value shows an
        // empty field.
        findViewById<TextView>(R.id.tv_transaction_mode).text = when(data.dealType){
            0->{
                "担保交易"
            }
            1->{
                "线下交易"
            }
            2->{
                "现金交易"
            }
            else->{
                ""
            }
        }
        // Cached before the status branches and dialogs below, which read it.
        mOrderDetails = data
        findViewById<RecyclerView>(R.id.rv_order_details).apply {
            layoutManager = LinearLayoutManager(this@OrderDetailsActivity)
            // toMutableList gives the adapter its own list, but the item objects are the same ones
            // held by mOrderDetails.
            adapter = InquiryQuoteOrderItemAdapter(data.apiOrderSpecsVos.toMutableList())
            isNestedScrollingEnabled = false
        }

        // The address is the province, city, area and street joined with no separators.
        findViewById<TextView>(R.id.tv_quote_address).text = data.receiver.province + data.receiver.city  + data.receiver.area + data.receiver.address
        findViewById<TextView>(R.id.tv_receiver_name).text = data.receiver.recevier
        findViewById<TextView>(R.id.tv_receiver_phone).text = data.receiver.phone
        findViewById<TextView>(R.id.tv_details_time).text = DateFormatter.getShortTime2(data.deliveryTime)
        findViewById<TextView>(R.id.tv_leave_message).text = data.remark


        // Ordered quantity is the sum of num over every line. For example, lines of 3 and 5 show
        // 8.
        var number = 0
        data.apiOrderSpecsVos.forEach { t ->
            number += t.num
        }
        findViewById<TextView>(R.id.tv_number_sum).text = "$number"
        findViewById<DecimalTextView>(R.id.tv_freight).decimalValue = data.freight
        findViewById<DecimalTextView>(R.id.tv_price_sum).decimalValue = data.offerTotal
        // Goods-plus-freight and the paid amount both start as offerTotal + freight. For example,
        // 100.0 and 12.0 show 112.0. Status 4 and 5 later replace these with delivered amounts.
        findViewById<DecimalTextView>(R.id.tv_sum_freight).decimalValue = data.offerTotal + data.freight

        val payment = data.offerTotal + data.freight
        findViewById<DecimalTextView>(R.id.tv_real_payment).decimalValue = payment
        //关联厂家显示判断
        if (data.shopName.orEmpty().contains("示例企业")) {
            // With relation data, the detailed panel shows and the placeholder panel hides.
            // Without it, the reverse.
            if (data.relationApiVo != null) {
                //关联厂家
                findViewById<RelativeLayout>(R.id.rl_relation).visibility = View.VISIBLE
                findViewById<RelativeLayout>(R.id.rl_relation_1).visibility = View.GONE

                // Relation status 0 shows "linked" in green and 1 shows "unlinked" in red. Any
                // other status leaves the label's text and colour unchanged.
                if (data.relationApiVo!!.status == 0) {
                    //已关联
                    findViewById<TextView>(R.id.tv_relation_status).text="已关联"
                    findViewById<TextView>(R.id.tv_relation_status).setTextColor(Color.parseColor("#1DAF1C"))
                } else if (data.relationApiVo!!.status == 1){
                    //未关联
                    findViewById<TextView>(R.id.tv_relation_status).text="未关联"
                    findViewById<TextView>(R.id.tv_relation_status).setTextColor(Color.parseColor("#DF201F"))
                }

                findViewById<TextView>(R.id.tv_details_name).text = data.relationApiVo?.name
                findViewById<TextView>(R.id.tv_details_person).text = data.relationApiVo?.receiver
                findViewById<TextView>(R.id.tv_details_phone).text = data.relationApiVo?.phone
                findViewById<TextView>(R.id.tv_details_bankname_tv).text = data.relationApiVo?.bankName
                findViewById<TextView>(R.id.tv_details_bank_tv).text = data.relationApiVo?.bankAccount
                findViewById<TextView>(R.id.tv_details_openbank_tv).text = data.relationApiVo?.bankOpen

            } else {
                //未关联厂家
                findViewById<RelativeLayout>(R.id.rl_relation).visibility = View.GONE
                findViewById<RelativeLayout>(R.id.rl_relation_1).visibility = View.VISIBLE
            }
        } else {
            findViewById<RelativeLayout>(R.id.rl_relation).visibility = View.GONE
            findViewById<RelativeLayout>(R.id.rl_relation_1).visibility = View.GONE
            findViewById<View>(R.id.v_line_10).visibility = View.GONE
        }

        findViewById<TextView>(R.id.tv_order_number).text = data.orderNum
        findViewById<TextView>(R.id.tv_inquiry_order_number).text = data.inquiryNum
        findViewById<TextView>(R.id.tv_createtime).text = DateFormatter.getLongTime(data.created)

        // The real-payment row is hidden when the received amount equals the order total. A null
        // orderMoney leaves the row as the layout defines it.
        data.orderMoney?.let {
            if(it.orderReceive == it.orderTotal){
                findViewById<RelativeLayout>(R.id.rl_real_payment).visibility = View.GONE
            }
        }

        // purchaserType 0 and 1 pick the purchase-way label. Other values leave the field as it
        // was.
        when(data.purchaserType){
            0->{
                findViewById<TextView>(R.id.tv_purchase_way).text = "委托采购"
            }
            1->{
                findViewById<TextView>(R.id.tv_purchase_way).text = "自主采购"
            }
        }

        findViewById<TextView>(R.id.tv_shop_name).text = data.shopName.orEmpty()

        // GenApp.type 1 takes the purchaser layout and 2 the supplier layout. Any other value
        // skips both, so no status label or action buttons are set.
        when(GenApp.type){
            1->{
                purchaser(data)
            }
            2->{
                supplier(data)
            }
        }

        // type is cleared before opening the dialog, so later reloads from resumeViews do not open
        // it again. Banner types 3 and 4 are not cleared and show on every load.
        if (type == 1) {
            type = 0
            showDialogReceipt()
        } else if (type == 2) {
            type = 0
            showDialogCheck()
        }
    }

    /**
     * Sets the purchaser's status label and bottom buttons from data.status: 1 awaiting signature,
     * 2 awaiting shipment, 3 awaiting receipt, 4 awaiting check, 5 completed, -99 voided. Any
     * other status leaves these views as they were.
     */
    fun purchaser(data:OrderDetailVo){
        findViewById<TextView>(R.id.real_payment_tv).text = "实付款"
        when(data.status){
            1->{//待签约
                findViewById<TextView>(R.id.tv_details_status).text = "待签约"
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_invalid).visibility = View.GONE
                // For the purchaser, signStatus 0 and 2 offer the sign button, 1 shows the grey
                // waiting-for-others label, and 3 hides both.
                when(data.signStatus){
                    0->{//待采签
                        findViewById<TextView>(R.id.tv_again_inquiry).apply {
                            visibility = View.VISIBLE
                            text = "待我签"
                            setBackgroundResource(R.drawable.shape_button_black_line_bg)
                        }
                        findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_when_i_sign).text = "待他人签"
                    }
                    1->{//待供签
                        findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_when_i_sign).apply {
                            visibility = View.VISIBLE
                            text = "待他人签"
                            setBackgroundResource(R.drawable.shape_button_graycc_line_bg)
                        }
                    }
                    2->{
                        findViewById<TextView>(R.id.tv_again_inquiry).apply {
                            visibility = View.VISIBLE
                            text = "待我签"
                            setBackgroundResource(R.drawable.shape_button_black_line_bg)
                        }
                        findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                    }
                    3->{
                        findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                    }
                }

                findViewById<TextView>(R.id.tv_invalid).text = "作废"
                // Signing opens the PDF viewer with role GenApp.type - 1 (0 for the purchaser) and
                // the order id.
                findViewById<TextView>(R.id.tv_again_inquiry).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("role", GenApp.type-1)
                    bundle.putInt("orderId", data.id)
                    startActivity(this, findViewById<TextView>(R.id.tv_again_inquiry), PdfViewerActivity::class.java,bundle)
                }
                findViewById<TextView>(R.id.tv_when_i_sign).setOnClickListener { }
                // For the purchaser, tv_invalid is the void action in this state. It opens the
                // void dialog with the order's id.
                findViewById<TextView>(R.id.tv_invalid).setOnClickListener {
                    showDialogObsolete(data.id)
                }
            }
            2->{//待发货
                findViewById<TextView>(R.id.tv_details_status).text = "待发货"
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            }
            3->{//待收货
                findViewById<TextView>(R.id.tv_details_status).text = "待收货"
                findViewById<TextView>(R.id.tv_logistics_record).run {
                    visibility = View.VISIBLE
                    setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle = Bundle()
                            // The logistics screen gets the intent's orderId, not data.id.
                            bundle.putInt("orderId",orderId)
                            startActivity(this@OrderDetailsActivity,this@OrderDetailsActivity.findViewById<TextView>(R.id.tv_logistics_record), LogisticsInfoActivity::class.java, bundle)
                        }

                    })
                }
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                findViewById<TextView>(R.id.tv_invalid).run {
                    visibility = View.VISIBLE
                    text = "确认收货"
                    setBackgroundResource(R.drawable.shape_button_black_line_bg)
                }
                findViewById<TextView>(R.id.tv_invalid).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // The receipt dialog reads mOrderDetails, which is already set by this
                        // point.
                        showDialogReceipt()
                    }

                })
            }
            4->{//待核实
                findViewById<TextView>(R.id.tv_details_status).text = "待核实"

                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE

                findViewById<RelativeLayout>(R.id.rl_tv_goods_number).visibility = View.VISIBLE

                // Delivered value sums realNum × offerPrice per line, counting a missing value as
                // 0. If the delivered count equals the ordered count, offerTotal replaces that
                // sum. For example, lines (num 10, realNum 8, price 2.5) and (num 5, realNum 5,
                // price 4.0) give 20.0 + 20.0 = 40.0, and 13 of 15 delivered.
                var realPriceSum = 0.0
                var realNum = 0
                var num = 0
                data.apiOrderSpecsVos.forEach {
                    realNum += it.realNum?:0
                    num += it.num
                    realPriceSum += (it.realNum?:0) * (it.offerPrice?:0.0)
                }
                findViewById<TextView>(R.id.tv_goods_number_sum).text = "$realNum"
                if (realNum == num) {
                    realPriceSum = data.offerTotal
                }
                // These three assignments overwrite the totals set from offerTotal earlier in
                // getOrderDetailsSuccess.
                findViewById<DecimalTextView>(R.id.tv_price_sum).decimalValue = realPriceSum   //实际支付
                findViewById<DecimalTextView>(R.id.tv_sum_freight).decimalValue = realPriceSum + data.freight       //商品金额+运费
                findViewById<DecimalTextView>(R.id.tv_real_payment).decimalValue = realPriceSum + data.freight //实付款
            }
            5->{//已完成
                findViewById<TextView>(R.id.tv_details_status).text = "已完成"
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                findViewById<TextView>(R.id.tv_invalid).run {
                    visibility = View.VISIBLE
                    text = "订单导出"
                    setBackgroundResource(R.drawable.shape_button_black_line_bg)
                }
                findViewById<TextView>(R.id.tv_invalid).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        // Export passes both the order id and the order number.
                        bundle.putInt("orderId", data.id)
                        bundle.putString("orderNum", data.orderNum)
                        startActivity(this@OrderDetailsActivity,findViewById<TextView>(R.id.tv_invalid),ExportOrdersActivity::class.java, bundle)
                    }

                })

                findViewById<RelativeLayout>(R.id.rl_tv_goods_number).visibility = View.VISIBLE

                // Same delivered-amount rule as status 4, so a completed order shows what was
                // actually received.
                var realPriceSum = 0.0
                var realNum = 0
                var num = 0
                data.apiOrderSpecsVos.forEach {
                    realNum += it.realNum ?: 0
                    num += it.num
                    realPriceSum += (it.realNum?:0) * (it.offerPrice?:0.0)
                }
                findViewById<TextView>(R.id.tv_goods_number_sum).text = "$realNum"
                if (realNum == num) {
                    realPriceSum = data.offerTotal
                }
                findViewById<DecimalTextView>(R.id.tv_price_sum).decimalValue = realPriceSum   //实际支付
                findViewById<DecimalTextView>(R.id.tv_sum_freight).decimalValue = realPriceSum + data.freight       //商品金额+运费
                findViewById<DecimalTextView>(R.id.tv_real_payment).decimalValue = realPriceSum + data.freight //实付款
            }
            -99->{//已作废
                findViewById<TextView>(R.id.tv_details_status).text = "已作废"
                // For the purchaser, a voided order only hides the bottom bar. Only the supplier
                // view shows the void reason.
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            }
        }
    }

    /**
     * Supplier counterpart of purchaser, using the same status codes and the "实收款" label. Signing
     * is offered for signStatus 0 and 1, while 2 waits on the other party. Shipping opens the
     * delivery screen, the receipt state hides the bottom bar, and the check state opens the check
     * dialog.
     */
    fun supplier(data: OrderDetailVo){
        findViewById<TextView>(R.id.real_payment_tv).text = "实收款"
        when(data.status){
            1->{//待签约
                findViewById<TextView>(R.id.tv_details_status).text = "待签约"
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_invalid).visibility = View.GONE
                // For the supplier, signStatus 0 and 1 both offer the sign button, 2 shows the
                // grey waiting label, and 3 hides both.
                when(data.signStatus){
                    0->{//待采签
                        findViewById<TextView>(R.id.tv_again_inquiry).apply {
                            visibility = View.VISIBLE
                            text = "待我签"
                            setBackgroundResource(R.drawable.shape_button_black_line_bg)
                        }
                        findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_when_i_sign).text = "待他人签"
                    }
                    1->{//待供签
                        findViewById<TextView>(R.id.tv_again_inquiry).apply {
                            visibility = View.VISIBLE
                            text = "待我签"
                            setBackgroundResource(R.drawable.shape_button_black_line_bg)
                        }
                        findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                    }
                    2->{
                        findViewById<TextView>(R.id.tv_again_inquiry).apply {
                            visibility = View.GONE
                        }
                        findViewById<TextView>(R.id.tv_when_i_sign).apply {
                            visibility = View.VISIBLE
                            text = "待他人签"
                            setBackgroundResource(R.drawable.shape_button_graycc_line_bg)
                        }
                    }
                    3->{
                        findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                        findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                    }
                }

                // Uses the same PDF viewer launch as the purchaser. The role here is GenApp.type -
                // 1, which is 1.
                findViewById<TextView>(R.id.tv_again_inquiry).setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("role", GenApp.type-1)
                    bundle.putInt("orderId", data.id)
                    startActivity(this, findViewById<TextView>(R.id.tv_again_inquiry), PdfViewerActivity::class.java,bundle)
                }
                findViewById<TextView>(R.id.tv_when_i_sign).setOnClickListener { }
            }
            2->{//待发货
                findViewById<TextView>(R.id.tv_details_status).text = "待发货"
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                findViewById<TextView>(R.id.tv_invalid).run {
                    visibility = View.VISIBLE
                    text = "发货"
                    setBackgroundResource(R.drawable.shape_button_black_line_bg)
                }
                // Shipping opens DeliveryActivity with the order id. New status is picked up when
                // details are requested again.
                findViewById<TextView>(R.id.tv_invalid).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putInt("orderId", data.id)
                        startActivity(this@OrderDetailsActivity,findViewById<TextView>(R.id.tv_invalid),DeliveryActivity::class.java, bundle)
                    }

                })
            }
            3->{//待收货
                findViewById<TextView>(R.id.tv_details_status).text = "待收货"
                findViewById<TextView>(R.id.tv_logistics_record).run {
                    visibility = View.VISIBLE
                    setOnClickListener(object : View.OnClickListener{
                        override fun onClick(v: View?) {
                            val bundle = Bundle()
                            bundle.putInt("orderId",orderId)
                            startActivity(this@OrderDetailsActivity,this@OrderDetailsActivity.findViewById<TextView>(R.id.tv_logistics_record), LogisticsInfoActivity::class.java, bundle)
                        }

                    })
                }
                // In the receipt state the supplier's bottom bar is hidden, while the logistics
                // link stays available.
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                findViewById<TextView>(R.id.tv_invalid).run {
                    visibility = View.VISIBLE
                    text = "确认收货"
                    setBackgroundResource(R.drawable.shape_button_black_line_bg)
                }
                findViewById<TextView>(R.id.tv_invalid).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        showDialogReceipt()
                    }

                })
            }
            4->{//待核实
                findViewById<TextView>(R.id.tv_details_status).text = "待核实"

                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                findViewById<TextView>(R.id.tv_invalid).run {
                    visibility = View.VISIBLE
                    text = "核实"
                    setBackgroundResource(R.drawable.shape_button_black_line_bg)
                }
                // Checking opens the check dialog. That dialog completes the order through the
                // presenter when confirmed.
                findViewById<TextView>(R.id.tv_invalid).setOnClickListener { showDialogCheck() }

                findViewById<RelativeLayout>(R.id.rl_tv_goods_number).visibility = View.VISIBLE

                // Same delivered-amount rule as the purchaser's status 4.
                var realPriceSum = 0.0
                var realNum = 0
                var num = 0
                data.apiOrderSpecsVos.forEach {
                    realNum += it.realNum ?: 0
                    num += it.num
                    realPriceSum += (it.realNum?:0) * (it.offerPrice?:0.0)
                }
                findViewById<TextView>(R.id.tv_goods_number_sum).text = "$realNum"
                if (realNum == num) {
                    realPriceSum = data.offerTotal
                }
                findViewById<DecimalTextView>(R.id.tv_price_sum).decimalValue = realPriceSum   //实际支付
                findViewById<DecimalTextView>(R.id.tv_sum_freight).decimalValue = realPriceSum + data.freight       //商品金额+运费
                findViewById<DecimalTextView>(R.id.tv_real_payment).decimalValue = realPriceSum + data.freight //实付款
            }
            5->{//已完成
                findViewById<TextView>(R.id.tv_details_status).text = "已完成"
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_again_inquiry).visibility = View.GONE
                findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE
                findViewById<TextView>(R.id.tv_invalid).run {
                    visibility = View.VISIBLE
                    text = "订单导出"
                    setBackgroundResource(R.drawable.shape_button_black_line_bg)
                }
                findViewById<TextView>(R.id.tv_invalid).setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        val bundle = Bundle()
                        bundle.putInt("orderId", data.id)
                        bundle.putString("orderNum", data.orderNum)
                        startActivity(this@OrderDetailsActivity,findViewById<TextView>(R.id.tv_invalid),ExportOrdersActivity::class.java, bundle)
                    }

                })

                findViewById<RelativeLayout>(R.id.rl_tv_goods_number).visibility = View.VISIBLE

                // Same delivered-amount rule again, applied to a completed order.
                var realPriceSum = 0.0
                var realNum = 0
                var num = 0

                data.apiOrderSpecsVos.forEach {
                    realNum += it.realNum ?: 0
                    num += it.num
                    realPriceSum += (it.realNum?:0) * (it.offerPrice?:0.0)
                }
                findViewById<TextView>(R.id.tv_goods_number_sum).text = "$realNum"
                if (realNum == num) {
                    realPriceSum = data.offerTotal
                }
                findViewById<DecimalTextView>(R.id.tv_price_sum).decimalValue = realPriceSum   //实际支付
                findViewById<DecimalTextView>(R.id.tv_sum_freight).decimalValue = realPriceSum + data.freight       //商品金额+运费
                findViewById<DecimalTextView>(R.id.tv_real_payment).decimalValue = realPriceSum + data.freight //实付款
            }
            -99->{//已作废
                findViewById<TextView>(R.id.tv_details_status).text = "已作废"
                findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
                // A null failReason shows as an empty reason after the label.
                findViewById<TextView>(R.id.tv_invalid_reason).run {
                    visibility = View.VISIBLE
                    text = "作废原因：${data.failReason.orEmpty()}"
                }
            }
        }
    }

    /**
     * Reads orderId and type from the intent, both defaulting to 0, and wires the two copy
     * buttons. The details request itself waits for resumeViews.
     */
    override fun initViews() {
        ofLoadingArea(findViewById<ScrollView>(R.id.scrollView))

        findViewById<Toolbar>(R.id.tb_order_details).setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                this@OrderDetailsActivity.onBackPressed()
            }
        })
        findViewById<Toolbar>(R.id.tb_order_details).setNavigationIcon(R.mipmap.icon_back_arrow)
        findViewById<TextView>(R.id.tv_order_details).text = "订单详情"

        orderId = intent.getIntExtra("orderId", 0)
        type = intent.getIntExtra("type", 0)

        findViewById<TextView>(R.id.iv_copy).setOnClickListener(this)
        findViewById<TextView>(R.id.iv_copy1).setOnClickListener(this)
    }

    override fun resumeViews() {
        // Requests fresh details whenever this hook runs, which is why getOrderDetailsSuccess
        // resets type after opening a dialog.
        mPresenter.getOrderDetails(orderId)
    }

    override fun onActivityInject() {
        // attachView needs the injected presenter, so injection comes first.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Matches the clicked view by identity against fresh findViewById lookups. It copies whichever
     * number is currently displayed, so it copies the empty default if clicked before details
     * load.
     */
    override fun onClick(v: View?) {
        when(v){
            findViewById<TextView>(R.id.iv_copy)->{
                val systemService = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("label", findViewById<TextView>(R.id.tv_order_number).text);
                systemService.setPrimaryClip(clipData)
                ToastUtil.showShort("已复制到剪贴板")
            }
            findViewById<TextView>(R.id.iv_copy1)->{
                val systemService = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val clipData = ClipData.newPlainText("label", findViewById<TextView>(R.id.tv_inquiry_order_number).text);
                systemService.setPrimaryClip(clipData)
                ToastUtil.showShort("已复制到剪贴板")
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_order_details

    /**
     * Check dialog: it shows ordered and delivered counts and delivered value from mOrderDetails,
     * using the same rule as the status views. Confirming asks the presenter to complete the
     * order. It dereferences mOrderDetails with !!, so it needs a finished load.
     */
    fun showDialogCheck() {
        val mCameraDialog = Dialog(this, R.style.DialogStyle)
        val mCustomerView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_check, null)
        mCameraDialog.setCanceledOnTouchOutside(true)
        mCameraDialog.setCancelable(true)
        val dialogWindow = mCameraDialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes

        dialogWindow.decorView.setBackgroundColor(resources.getColor(R.color.transparent))
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        // The dialog window wraps its content and is centred with a transparent, unpadded
        // background.
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT


        dialogWindow.attributes = lp
        mCameraDialog.setContentView(mCustomerView)
        mCameraDialog.show()

        // Worked example: ordered 15 and delivered 13 at a value of 40.0 with freight 5.0 shows an
        // order price of 45.0. A full delivery shows offerTotal + freight instead.
        var number = 0
        var realPriceSum = 0.0
        var realNum = 0
        mOrderDetails!!.apiOrderSpecsVos.forEach {
            number += it.num
            realNum += it.realNum ?: 0
            realPriceSum += (it.realNum?:0) * (it.offerPrice?:0.0)
        }
        if (realNum == number) {
            realPriceSum = mOrderDetails!!.offerTotal
        }
        mCustomerView.findViewById<RecyclerView>(R.id.rv_receipt).run {
            layoutManager = LinearLayoutManager(this@OrderDetailsActivity)
            adapter = DialogOrderDetailsCheckAdapter(mOrderDetails!!.apiOrderSpecsVos.toMutableList())
        }
        mCustomerView.findViewById<TextView>(R.id.tv_dialog_title).text = "核实收货数量"
        mCustomerView.findViewById<TextView>(R.id.tv_verified_receipt).text = "实收款"
        mCustomerView.findViewById<TextView>(R.id.tv_num).text = number.toString()
        mCustomerView.findViewById<TextView>(R.id.tv_real_num).text = realNum.toString()
        mCustomerView.findViewById<DecimalTextView>(R.id.tv_freight).decimalValue = mOrderDetails!!.freight
        mCustomerView.findViewById<DecimalTextView>(R.id.tv_good_price).decimalValue = realPriceSum
        mCustomerView.findViewById<DecimalTextView>(R.id.tv_order_price).decimalValue = realPriceSum + mOrderDetails!!.freight
        mCustomerView.findViewById<TextView>(R.id.tv_cancel).setOnClickListener { mCameraDialog.dismiss() }
        mCustomerView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // The completion request uses the cached order's id, and the dialog closes immediately
            // without waiting for the result.
            mPresenter.completeOrder(mOrderDetails!!.id)
            mCameraDialog.dismiss()
        }
    }

    /**
     * Receipt dialog: every line starts as fully received, and the totals are recomputed after
     * each row change. Confirming sends the delivered value and per-line counts to the presenter.
     */
    fun showDialogReceipt() {
        val mCameraDialog = Dialog(this, R.style.DialogStyle)
        val mCustomerView = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_receipt, null)
        mCameraDialog.setCanceledOnTouchOutside(true)
        mCameraDialog.setCancelable(true)
        val dialogWindow = mCameraDialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes

        dialogWindow.decorView.setBackgroundColor(resources.getColor(R.color.transparent))
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT


        dialogWindow.attributes = lp
        mCameraDialog.setContentView(mCustomerView)
        mCameraDialog.show()

        var number = 0
        // This sets realNum = num on the cached order's own items, not on a copy. Each opening of
        // the dialog therefore discards earlier edits.
        mOrderDetails!!.apiOrderSpecsVos.forEachIndexed { index, it ->
            number += it.num
            mOrderDetails!!.apiOrderSpecsVos[index].realNum = it.num
        }
        mCustomerView.findViewById<RecyclerView>(R.id.rv_receipt).run {
            layoutManager = LinearLayoutManager(this@OrderDetailsActivity)
            // The adapter gets a new list over those same items, so the recompute below reads
            // values through mOrderDetails. The order's type defaults to 0 when mOrderDetails is
            // null.
            adapter = DialogOrderDetailsAdapter(mOrderDetails?.type ?: 0,mOrderDetails!!.apiOrderSpecsVos.toMutableList()).apply {
                setOnItemClickListener(object :DialogOrderDetailsAdapter.OnItemClickListener{
                    // Recomputes the delivered count and value with the full-delivery rule and
                    // updates only the three total fields. The ordered count and freight stay
                    // fixed.
                    override fun onClick(position: Int) {
                        var realPriceSum = 0.0
                        var realNum = 0
                        var num = 0
                        mOrderDetails!!.apiOrderSpecsVos.forEach {
                            realNum += it.realNum ?: 0
                            num += it.num
                            realPriceSum += (it.realNum?:0) * (it.offerPrice?:0.0)
                        }
                        if (realNum == num) {
                            realPriceSum = mOrderDetails!!.offerTotal
                        }
                        mCustomerView.findViewById<TextView>(R.id.tv_real_num).text = realNum.toString()
                        mCustomerView.findViewById<DecimalTextView>(R.id.tv_good_price).decimalValue = realPriceSum
                        mCustomerView.findViewById<DecimalTextView>(R.id.tv_order_price).decimalValue = realPriceSum + mOrderDetails!!.freight
                    }
                })
            }
        }

        // Initial totals assume full delivery, matching the reset above: delivered equals ordered,
        // and the goods value is offerTotal.
        mCustomerView.findViewById<TextView>(R.id.tv_num).text = number.toString()
        mCustomerView.findViewById<TextView>(R.id.tv_real_num).text = number.toString()
        mCustomerView.findViewById<DecimalTextView>(R.id.tv_freight).decimalValue = mOrderDetails!!.freight
        mCustomerView.findViewById<DecimalTextView>(R.id.tv_good_price).decimalValue = mOrderDetails!!.offerTotal
        mCustomerView.findViewById<DecimalTextView>(R.id.tv_order_price).decimalValue =
            mOrderDetails!!.offerTotal + mOrderDetails!!.freight
        mCustomerView.findViewById<TextView>(R.id.tv_cancel)
            .setOnClickListener { mCameraDialog.dismiss() }
        mCustomerView.findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            // Recomputed from the current items, not from the displayed text, so confirming always
            // uses the latest realNum values.
            var realPriceSum = 0.0
            var realNum = 0
            var num = 0
            var realNumStr = ""
            mOrderDetails!!.apiOrderSpecsVos.forEach {
                realNum += it.realNum ?: 0
                num += it.num
                realPriceSum += (it.realNum?:0) * (it.offerPrice?:0.0)
                realNumStr = "${it.id},${it.realNum ?: 0};$realNumStr"
            }
            if (realNum == num) {
                realPriceSum = mOrderDetails!!.offerTotal
            }
            // A receipt with zero units in total is refused with a toast, and the dialog stays
            // open.
            if (realNum == 0){
                ToastUtil.showShort("请输入收货数量")
                return@setOnClickListener
            }

            // Sends the order id, the delivered value (or offerTotal on full delivery) and the
            // pairs string, then closes the dialog.
            mPresenter.receiptOrder(mOrderDetails!!.id,realPriceSum,realNumStr)
            mCameraDialog.dismiss()
        }
    }

    /**
     * Void dialog. Callers pass the order's id. reason starts as the cancel-order text, and
     * picking the other row switches it to the other-reason text and enables the text box.
     * Confirming sends reason to the presenter.
     */
    fun showDialogObsolete(inquiryId: Int){
        reason = "取消订单"
        val mCameraDialog = Dialog(this, R.style.DialogStyle)
        val mCustomerView = LayoutInflater.from(this).inflate(R.layout.dialog_obsolete, null)
        mCameraDialog.setCanceledOnTouchOutside(true)
        mCameraDialog.setCancelable(true)
        val dialogWindow = mCameraDialog.window!!
        dialogWindow.setGravity(Gravity.CENTER)
        val lp = dialogWindow.attributes

        dialogWindow.decorView.setBackgroundColor(ofColor(R.color.transparent))
        dialogWindow.decorView.setPadding(0, 0, 0, 0)
        lp.width = LinearLayout.LayoutParams.WRAP_CONTENT
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT


        dialogWindow.attributes = lp
        mCameraDialog.setContentView(mCustomerView)
        mCameraDialog.show()

        val mCancel = mCustomerView.findViewById<LinearLayout>(R.id.ll_cancel_inquiry)
        val mCancelOther = mCustomerView.findViewById<LinearLayout>(R.id.ll_other_inquiry)
        val mOtherReason = mCustomerView.findViewById<EditText>(R.id.et_reason)
        val mCancelInquiry = mCustomerView.findViewById<TextView>(R.id.tv_cancel)
        val mSure = mCustomerView.findViewById<TextView>(R.id.tv_confirm)
        val mCbCancelReason = mCustomerView.findViewById<CheckBox>(R.id.cb_obsolete)
        val mCbOther = mCustomerView.findViewById<CheckBox>(R.id.cb_obsolete_other)
        // The default-reason label is filled from reason right after its reset, so it always shows
        // the cancel-order text.
        mCustomerView.findViewById<TextView>(R.id.tv_default_reason).text = reason
        mCancelInquiry.setOnClickListener { mCameraDialog.dismiss() }
        mSure.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Typed text is appended only for the other reason. For example, typing "late"
                // sends "其他原因:late", while the cancel-order reason ignores the text box.
                if (reason == "其他原因") {
                    reason += ":${mOtherReason.text}"
                }
                mPresenter.obsoleteInquiry(inquiryId,reason)
                mCameraDialog.dismiss()
            }

        })
        // The two rows act like radio buttons. Each tap checks one box, clears the other, locks
        // the tapped row and unlocks the other one.
        mCancel.setOnClickListener {
            mCbCancelReason.isChecked = true
            mCbOther.isChecked = false
            mCancel.isClickable = false
            mCancelOther.isClickable = true
            reason = "取消订单"
            mOtherReason.isEnabled = false
            mOtherReason.isClickable = false
        }
        mCancelOther.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                mCbOther.isChecked = true
                mCbCancelReason.isChecked = false
                mCancel.isClickable = true
                mCancelOther.isClickable = false
                reason = "其他原因"
                // Only the other-reason row enables the text box, so typed text cannot be sent
                // with the cancel-order reason.
                mOtherReason.isEnabled = true
                mOtherReason.isClickable = true
            }

        })
    }
}
