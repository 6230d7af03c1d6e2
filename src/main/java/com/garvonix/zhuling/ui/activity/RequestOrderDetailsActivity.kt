/*
 * Shows the details of one order and the actions it allows. initViews reads the order id and the
 * type from the intent, then binds an empty spec list to the RecyclerView. resumeViews and
 * onReload hand that id and type to the presenter. The presenter answers through
 * getDetailsSuccess, which fills every field and picks the bottom action from the order state.
 * After an action, the presenter calls onRefresh or onPaySuccess, and both post a list-refresh
 * message on GenApp.bus. The presenter must be injected and attached in onActivityInject before
 * any fetch runs.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.core.getTradeType
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.pojo.Spec
import com.garvonix.zhuling.ui.adapter.OrderGoodItemAdapter
import com.garvonix.zhuling.ui.mvpview.RequestOrderDetailsMvpView
import com.garvonix.zhuling.ui.presenter.RequestOrderDetailsPresenter
import com.garvonix.zhuling.ui.utils.doubleValue
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.Common4Dialog
import com.garvonix.zhuling.widget.dialog.Common5Dialog
import com.garvonix.zhuling.widget.dialog.Common6Dialog

import kotlinx.android.synthetic.main.activity_request_order_details.*

import javax.inject.Inject

/**
 * 订单详情页
 */
class RequestOrderDetailsActivity : BaseActivity(), RequestOrderDetailsMvpView {

    /**
     * Set in onActivityInject. resumeViews, onReload, onPaySuccess and the dialog callbacks all
     * call it, so it must be injected before they run.
     */
    @Inject
    lateinit var mPresenter: RequestOrderDetailsPresenter

    // 订单id
    var id: Int = 0

    /**
     * Taken from the "type" intent extra and sent with every fetch. When it is 1,
     * getDetailsSuccess picks the role labels from data.role instead of GenApp.type.
     */
    var type: Int = 0

    /**
     * The adapter is built on this same list, so getDetailsSuccess changes it in place and does
     * not replace it.
     */
    private val list: ArrayList<Spec> = ArrayList()

    /**
     * Lazy, so the adapter is created the first time initViews binds it, wrapping the list above.
     */
    private val adapter: OrderGoodItemAdapter by lazy {
        OrderGoodItemAdapter(list)
    }

    override fun initViews() {
        var rlContent: RelativeLayout = findViewById(R.id.rl_content)
        ofLoadingArea(rlContent)

        var tb_order_details: Toolbar = findViewById(R.id.tb_order_details)
        tb_order_details.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                onBackPressed()
            }
        })
        tb_order_details.setNavigationIcon(R.mipmap.icon_back_arrow)
        var tv_order_details: TextView = findViewById(R.id.tv_order_details)
        tv_order_details.setText("订单详情")
        // A missing extra falls back to 0, and later fetches then ask for order id 0.
        id = getIntent().getIntExtra("orderId", 0)
        type = getIntent().getIntExtra("type", 0)

        var recycler_demand: RecyclerView = findViewById(R.id.recycler_demand)
        recycler_demand.setLayoutManager(LinearLayoutManager(this))
        recycler_demand.setAdapter(adapter)
    }

    override fun resumeViews() {
        // The order is fetched again on every resume, so the screen shows current state after
        // returning from another screen.
        mPresenter.getDemandOrder(id, type)

    }

    override fun onReload(view: View) {
        mPresenter.getDemandOrder(id, type)
    }

    override fun onActivityInject() {
        // The component is built from App.appComponent to fill the @Inject fields. attachView
        // comes next so the presenter can call this view back.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
    }

    override fun getContentViewId() = R.layout.activity_request_order_details

    /**
     * Posts the list-refresh message and then closes this screen instead of reloading it.
     */
    override fun onRefresh() {
        GenApp.bus.post(MessageEvent("订单列表刷新"))
        finish()
    }

    /**
     * Unlike onRefresh, this keeps the screen open and fetches the order again to show its new
     * state.
     */
    override fun onPaySuccess() {
        GenApp.bus.post(MessageEvent("订单列表刷新"))
        mPresenter.getDemandOrder(id, type)
    }

    /**
     * Rebuilds the whole screen from one response. Each click listener is set again on every call,
     * so a refetch replaces the actions bound for the previous state.
     */
    override fun getDetailsSuccess(data: DemanBean) {

        tv_total_price.setDecimalValue(data?.totalPrice?.doubleValue())
        // clear then addAll replaces the rows. A null specList leaves the list empty.
        list.clear()
        list.addAll(data?.specList ?: ArrayList())
        adapter.notifyDataSetChanged()

        // payType 0 hides the balance due date row and its divider. payType 1 and any other value,
        // null included, show them. Only the payment label differs between those cases.
        when (data?.payType) {
            0 -> {
                tv_method_payment.setText("全款支付")
                v_line_due_date.setVisibility(View.GONE)
                rl_balance_due_date.setVisibility(View.GONE)
            }
            1 -> {
                tv_method_payment.setText("定金支付")
                v_line_due_date.setVisibility(View.VISIBLE)
                rl_balance_due_date.setVisibility(View.VISIBLE)
            }
            else -> {
                tv_method_payment.setText("其他支付")
                v_line_due_date.setVisibility(View.VISIBLE)
                rl_balance_due_date.setVisibility(View.VISIBLE)
            }
        }
        // A null payEndTime is formatted as 0.
        tv_balance_due_date.setText(DateFormatter.getShortTime2(data?.payEndTime ?: 0).toString())

        // state picks the status text, whether the close reason and close time show, and which
        // action the bottom button runs.
        when (data?.state) {
            0 -> { // 0 待接单 1.待支付 2.待审核 3.已完成 4.已关闭
                tv_state.setText("待接单")
                tv_reason.setVisibility(View.GONE)
                tv_order_closed.setVisibility(View.GONE)
                // When GenApp.type is 1, the accept button is hidden for data.type 0. In the else
                // branch it is hidden for data.type 1. For example, GenApp.type 1 with data.type 1
                // shows "确认接单".
                if (GenApp.type == 1) {
                    when (data?.type) {
                        0 -> { // 0 采购 1供应
                            ll_bottom.setVisibility(View.GONE)
                        }
                        else -> {
                            ll_bottom.setVisibility(View.VISIBLE)
                            tv_bottom_tip.setText("确认接单")
                            tv_bottom_tip.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(listener: View?) {
                                    var price = data?.price

                                    // The dialog shows price. Confirming calls acceptance with the
                                    // order id, or with 0 if the id is null.
                                    var dialog: Common4Dialog = Common4Dialog(
                                            this@RequestOrderDetailsActivity,
                                            "提示",
                                            "本次订单使用分配值为${price?.doubleValue()}",
                                            { mPresenter.acceptance(data?.id ?: 0) }
                                    )
                                    dialog?.show()
                                }
                            })
                        }
                    }


                } else {
                    when (data?.type) {
                        1 -> { // 0 采购 1供应
                            ll_bottom.setVisibility(View.GONE)
                        }
                        else -> {
                            ll_bottom.setVisibility(View.VISIBLE)
                            tv_bottom_tip.setText("确认接单")
                            tv_bottom_tip.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(listener: View?) {
                                    var price = data?.price

                                    // Same flow as the other branch, but the message also names
                                    // the purchaser.
                                    var dialog: Common4Dialog = Common4Dialog(
                                            this@RequestOrderDetailsActivity,
                                            "提示",
                                            "本次订单${data?.purchaserName}使用核心值为${price?.doubleValue()}",
                                            { mPresenter.acceptance(data?.id ?: 0) }
                                    )
                                    dialog?.show()
                                }
                            })
                        }
                    }
                }
            }
            1 -> { // 0 待接单 1.待支付 2.待审核 3.已完成 4.已关闭
                tv_state.setText("待支付")
                tv_reason.setVisibility(View.GONE)
                tv_order_closed.setVisibility(View.GONE)
                if (GenApp.type == 1) {
                    ll_bottom.setVisibility(View.GONE)
                } else {
                    ll_bottom.setVisibility(View.GONE)
                }
                // The label and listener are bound even though ll_bottom is hidden in this state.
                tv_bottom_tip.setText("申请支付")
                tv_bottom_tip.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(listener: View?) {
                        var price = data?.price

                        // Confirming calls requestPayment with the order id, or with 0 if the id
                        // is null.
                        var dialog: Common5Dialog = Common5Dialog(
                                this@RequestOrderDetailsActivity,
                                "支付确认",
                                "是否确认申请支付${price?.doubleValue()}？",
                                { mPresenter.requestPayment(data?.id ?: 0) }
                        )
                        dialog?.show()
                    }
                })
            }
            // Under review: no action and no close details are shown.
            2 -> { // 0 待接单 1.待支付 2.待审核 3.已完成 4.已关闭
                tv_state.setText("待审核")

                tv_reason.setVisibility(View.GONE)
                tv_order_closed.setVisibility(View.GONE)
                ll_bottom.setVisibility(View.GONE)
            }
            // Completed: the bottom button opens a contact dialog with the salesman's name. Its
            // confirm button passes the displayed number to CommonUtil.callPhone.
            3 -> { // 0 待接单 1.待支付 2.待审核 3.已完成 4.已关闭
                tv_state.setText("已完成")

                tv_reason.setVisibility(View.GONE)
                tv_order_closed.setVisibility(View.GONE)
                ll_bottom.setVisibility(View.VISIBLE)
                tv_bottom_tip.setText("联系业务员")
                tv_bottom_tip.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(listener: View?) {
                        var dialog: Common6Dialog = Common6Dialog(
                                this@RequestOrderDetailsActivity,
                                "业务员：${data?.salesmanName ?: ""}",
                                "联系方式:0571-00000000",
                                {
                                    CommonUtil.callPhone("0571-00000000", this@RequestOrderDetailsActivity)
                                },
                                "呼叫"
                        )
                        dialog?.show()
                    }
                })
            }
            // Closed: the reason and the close time are shown, and updated is used as the close
            // time.
            4 -> { // 0 待接单 1.待支付 2.待审核 3.已完成 4.已关闭
                tv_state.setText("已关闭")
                tv_reason.setVisibility(View.VISIBLE)
                tv_order_closed.setVisibility(View.VISIBLE)
                ll_bottom.setVisibility(View.GONE)
                tv_reason.setText("关闭原因：${data?.reason ?: data?.reason ?: ""}")
                tv_order_closed.setText("关闭时间：${DateFormatter.getLongTime2(data?.updated ?: 0)}")
            }
        }
        // Money fields use doubleValue from ui.utils. A null amount reaches setDecimalValue as
        // null.
        tv_total_price.setDecimalValue(data?.totalPrice?.doubleValue())
        tv_price.setDecimalValue(data?.price?.doubleValue())
        tv_trade_type.setText(getTradeType(data?.tradeType))


        // The button acts on data.type. 0 opens RequestFormDetailsActivity with demandId under
        // "id", and any other type copies demandNum. The labels set further down ("详情" or "复制")
        // match these two cases.
        tv_associated_order_num_copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(listener: View) {
                if (data?.type == 0) {
                    var bundle: Bundle = Bundle()
                    bundle.putInt("id", data?.demandId ?: 0)
                    CommonUtil.startActivity(this@RequestOrderDetailsActivity, listener, RequestFormDetailsActivity::class.java, bundle)
                } else {
                    CommonUtil.clipData(this@RequestOrderDetailsActivity, data?.demandNum ?: "")
                }
            }
        })

        // INVISIBLE keeps the button's space in the layout when there is no demand number.
        if (!data?.demandNum.isNullOrEmpty()) {
            tv_associated_order_num_copy.setVisibility(View.VISIBLE)
        } else {
            tv_associated_order_num_copy.setVisibility(View.INVISIBLE)
        }
        // data.type 0 gets the 代采 labels. Any other value, null included, gets the 代销 labels. A
        // null or empty demandNum is shown as "无".
        if (data?.type == 0) {
            tv_type_tip.setText("代采订单信息")
            tv_order_number.setText("代采订单号：${data?.num ?: ""}")
            tv_associated_order_number.setText("关联代采需求单号：${if (data?.demandNum.isNullOrEmpty()) "无" else data?.demandNum}")
            tv_associated_order_num_copy.setText("详情")
        } else {
            tv_type_tip.setText("代销订单信息")
            tv_order_number.setText("代销订单号：${data?.num ?: ""}")
            tv_associated_order_number.setText("关联代销需求单号：${if (data?.demandNum.isNullOrEmpty()) "无" else data?.demandNum}")
            tv_associated_order_num_copy.setText("复制")
        }

        // Copies the order number, or an empty string if num is null.
        tv_order_num_copy.setOnClickListener(object : View.OnClickListener {
            override fun onClick(listener: View?) {
                CommonUtil.clipData(this@RequestOrderDetailsActivity, data?.num ?: "")
            }
        })
        tv_order_created.setText("下单时间：${DateFormatter.getLongTime2(data?.created ?: 0)}")

        // Only placeType 1 shows "代下单". Any other value, null included, shows "自主下单".
        tv_place_type.setText("下单方式：${if (data?.placeType == 1) "代下单" else "自主下单"}")
        // A null or empty note is shown as "无".
        tv_note.setText("${if (data?.note.isNullOrEmpty()) "无" else data?.note}")

        // type 1 picks the role from data.role: 1 means supplier, anything else means purchaser.
        // Otherwise GenApp.type decides in the same way. The name is set only when it is
        // non-empty, so an empty name leaves the view's previous text in place.
        if (type == 1) {
            if (data?.role == 1) {
                tv_merchants_role.setText("供应商")
                tv_merchants_role2.setText("供应商")
                if (!data?.supplierName.isNullOrEmpty()) {
                    tv_supplier_name.setText(data?.supplierName)
                }
            } else {
                tv_merchants_role.setText("采购商")
                tv_merchants_role2.setText("采购商")
                if (!data?.purchaserName.isNullOrEmpty()) {
                    tv_supplier_name.setText(data?.purchaserName)
                }

            }
        } else {
            if (GenApp.type == 1) {
                tv_merchants_role.setText("供应商")
                tv_merchants_role2.setText("供应商")
                if (!data?.supplierName.isNullOrEmpty()) {
                    tv_supplier_name.setText(data?.supplierName)
                }
            } else {
                tv_merchants_role.setText("采购商")
                tv_merchants_role2.setText("采购商")
                if (!data?.purchaserName.isNullOrEmpty()) {
                    tv_supplier_name.setText(data?.purchaserName)
                }
            }
        }

        // The merchant block is always shown and the placeholder always hidden. Null contact
        // fields are shown as empty strings.
        rl_merchants_not.setVisibility(View.GONE)

        ll_merchants_have.setVisibility(View.VISIBLE)
        tv_merchants_company.setText(data?.company ?: "")
        tv_merchants_phone.setText(data?.phone ?: "")
        tv_merchants_contacts.setText(data?.contacts ?: "")
        tv_merchants_position.setText(data?.position ?: "")

    }

}
