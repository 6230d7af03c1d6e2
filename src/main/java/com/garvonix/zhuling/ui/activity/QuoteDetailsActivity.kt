/*
 * Shows one quote request's details to the seller and lets them price it, accept it, ignore it, or
 * copy its reference numbers. initViews reads the inquiry id from the intent and asks the
 * presenter for details. The presenter answers through getInquiryDetailsSuccess, which fills the
 * views, stores the record and its item list, and picks a layout by the record's type and status.
 * Typing a total (type 0) spreads it over the items by reference price, while tapping an item
 * (type 1) sums the item prices; both paths then recompute the gross total and the amount left
 * after the service fee. Submissions pass through a confirm dialog to the presenter, whose success
 * callbacks close the screen, and while status is 1 a one-second RxJava timer counts down to the
 * quoting deadline until it is disposed.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.InquiryListDetails
import com.garvonix.zhuling.pojo.InquirySpecsList
import com.garvonix.zhuling.ui.adapter.QuoteDetailsAdapter
import com.garvonix.zhuling.ui.mvpview.QuoteDetailsMvpView
import com.garvonix.zhuling.ui.presenter.QuoteDetailsPresenter
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.CommonDialog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.activity_quote_details.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Serves as the presenter's view, and its onClick override receives every click registered with
 * setOnClickListener(this) in initViews.
 */
class QuoteDetailsActivity : BaseActivity(), QuoteDetailsMvpView {

    /**
     * initViews calls this presenter, so it relies on onActivityInject having already filled it.
     */
    @Inject
    lateinit var mPresenter: QuoteDetailsPresenter

    /**
     * Built in initViews with the still-empty item list; later calls such as updateView and
     * notifyDataSetChanged assume initViews has run.
     */
    lateinit var adapter: QuoteDetailsAdapter

    //询价单id
    var inquiryId: Int = 0
    /**
     * Null until the first details load; updateOtherView and updatePriceView dereference it with
     * !!, so they may only run after getInquiryDetailsSuccess has stored it.
     */
    var mInquiryListDetails: InquiryListDetails? = null
    /**
     * Refilled in place on each load, so the instance handed to the adapter stays the same object;
     * updateItemPrice rewrites expectPrice on its items, and the type 1 sum and acceptOffer read
     * it back.
     */
    var inquirySpecsList: ArrayList<InquirySpecsList> = arrayListOf()
    /**
     * Still 0 when the adapter is built; the loaded type reaches the adapter later through
     * updateView.
     */
    var inquirySpecsListType: Int = 0
    //服务费
    var serviceFee: Int = 0
    //服务费类型
    var serviceFeeType: Int = 0
    //状态
    var status: Int = 0

    //定时器
    var mDisposable: Disposable? = null

    override fun getContentViewId(): Int {
        return R.layout.activity_quote_details
    }

    override fun initViews() {
        tb_quote_details.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_quote_details.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_quote_details.text = "报价单详情"

        //接收询价单id
        inquiryId = intent.getIntExtra("inquiryId", 0)
        mPresenter.quoteDetails(inquiryId)

        val manger = LinearLayoutManager(this)
        rv_quote_details.layoutManager = manger
        adapter = QuoteDetailsAdapter(this, inquirySpecsList, 2, inquirySpecsListType)
        rv_quote_details.adapter = adapter

        // These four ids are all dispatched by the when in onClick.
        tv_submit_price.setOnClickListener(this)
        offer_ignore.setOnClickListener(this)
        iv_copy.setOnClickListener(this)
        iv_copy1.setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // The view is attached only after injection, because mPresenter is not assigned before
        // that.
        mPresenter.attachView(this)
    }

    /**
     * The record is stored first because the helpers called below read it back through
     * mInquiryListDetails!!.
     */
    override fun getInquiryDetailsSuccess(inquiryListDetails: InquiryListDetails) {
        mInquiryListDetails = inquiryListDetails
        tv_transaction_mode.text = when (inquiryListDetails.dealType) {
            0 -> "担保交易"
            1 -> "线下交易"
            2 -> "现金交易"
            else -> ""
        }
        // Clearing and refilling in place keeps the list reference passed to the adapter's
        // constructor.
        inquirySpecsList.clear()
        inquirySpecsList.addAll(inquiryListDetails.inquirySpecsList)
        inquirySpecsListType = mInquiryListDetails!!.type
        status = mInquiryListDetails!!.status
        // Passes the loaded type and status to the adapter after its data has been replaced.
        adapter.updateView(inquirySpecsListType, status)

        //服务费
        if (inquiryListDetails.serviceFeeType == 1) {  //平台
            rl_server_money.visibility = View.VISIBLE
            tv_server_tips.visibility = View.VISIBLE
            rl_real_collection.visibility = View.VISIBLE
        } else if (inquiryListDetails.serviceFeeType == 0) {
            rl_server_money.visibility = View.GONE
            tv_server_tips.visibility = View.GONE
            rl_real_collection.visibility = View.GONE
        }
        // Only fee types 1 and 0 change visibility; any other value leaves the three rows as they
        // were. The stored type and fee feed the net-amount calculations in updateOtherView and
        // updatePriceView.
        serviceFeeType = inquiryListDetails.serviceFeeType
        serviceFee = inquiryListDetails.serviceFee
        tv_server_money.text = "${inquiryListDetails.serviceFee}%"
        tv_server_tips.text = "（扣除${inquiryListDetails.serviceFee}%平台服务费）"

        // With no receiver, the company, address, name and phone views keep their layout text.
        if (inquiryListDetails.receiver != null) {
            tv_company_name.text = inquiryListDetails.receiver!!.recevier
            tv_quote_address.text = "${inquiryListDetails.receiver!!.province}${inquiryListDetails.receiver!!.city}${inquiryListDetails.receiver!!.area}${inquiryListDetails.receiver!!.address}"
            tv_receiver_quotename.text = inquiryListDetails.receiver!!.recevier
            tv_quote_phone.text = inquiryListDetails.receiver!!.phone
        }
        //送达时间
        tv_details_time.text = LongToString1(inquiryListDetails.deliveryTime)
        tv_quote_leavemessage.text = inquiryListDetails.remark
        //type为0时总价可编辑
        if (inquiryListDetails.type == 0) {
            tv_sumprice.text = "询总价"
            ev_sfreight.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    if (ev_sfreight.text.isNotEmpty()) {
                        val expectedPrice = ev_sfreight.text.toString().toDoubleOrNull() ?: return
                        updateItemPrice(expectedPrice)
                        updatePriceView()
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }
            })
        } else if (inquiryListDetails.type == 1) {
            //如果询价单为单价询价
            tv_sumprice.text = "询单价"
            // Type 1: the total is not typed in; the field is disabled, styled as plain text and
            // filled from the item prices.
            ev_sfreight.background = null
            ev_sfreight.isEnabled = false
            //需要给文字一个颜色 大小
            ev_sfreight.setTextColor(ofColor(R.color.black_33))
            ev_sfreight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            adapter.setOnItemClickListener(object : QuoteDetailsAdapter.OnItemClickListener {
                override fun onClick(position: Int) {
                    // Example: items of num 3 at expectPrice 2.5 and num 1 with no expectPrice
                    // give 7.5. ev_sfreight has no watcher in this type, so the explicit
                    // updatePriceView call is what refreshes the totals.
                    var priceSum: Double = 0.00
                    for (detailsItem in inquirySpecsList) {
                        priceSum += detailsItem.num * (detailsItem.expectPrice ?: 0.0)
                    }
                    ev_sfreight.setText(priceSum.toString())
                    updatePriceView()
                }
            })
        }
        // The freight field refreshes the totals in both types.
        tv_sum_freight.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                updatePriceView()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        //估算总价 希望价 编号
        tv_estimate_sum.setDecimalValue(inquiryListDetails.referenceTotal)
        tv_number_sum.setDecimalValue(inquiryListDetails.hopeTotal)
        tv_inquirt_num.text = inquiryListDetails.inquiryNum
        tv_offer_num.text = inquiryListDetails.offerNum
        tv_createtime.text = LongToString(inquiryListDetails.created)
        tv_sumfreight.setDecimalValue(inquiryListDetails.hopeTotal)
        tv_get.text = "实收款"
        // The tips line ends up hidden no matter which fee branch ran above.
        tv_server_tips.visibility = View.GONE
        when (inquiryListDetails.purchaserType) {
            0 -> tv_purchase_way.text = "委托采购"
            1 -> tv_purchase_way.text = "自主采购"
        }
        tv_shop_name.text = inquiryListDetails.shopName ?: ""
        //根据状态切换界面
        when (inquiryListDetails.status) {
            // Status 1 shows the deadline countdown and a submit button. A missing end time
            // becomes 0, which interval treats as already passed, so it cancels and hides the
            // countdown label.
            1 -> {
                ll_quotation_state.visibility = View.GONE
                closing_time_quotation.visibility = View.VISIBLE
                val end = inquiryListDetails.offerEndTime ?: 0L
                interval(end, closing_time_quotation)
                rl_bottom.visibility = View.VISIBLE
                tv_submit_price.text = "提交报价"
                tv_submit_price.setBackgroundResource(R.drawable.shape_button_black_line_bg)
            }
            // From here on, every listed status locks both inputs, and updateOtherView swaps them
            // for read-only totals taken from the record.
            2 -> {
                ll_quotation_state.visibility = View.VISIBLE
                tv_details_status.text = "待下单"
                rl_bottom.visibility = View.GONE
                ev_sfreight.background = null
                ev_sfreight.isEnabled = false
                tv_sum_freight.background = null
                tv_sum_freight.isEnabled = false
                updateOtherView()
            }
            // Status 3 keeps the bottom bar, and tapping the button there reaches acceptOfferOrder
            // through acceptOffer.
            3 -> {
                ll_quotation_state.visibility = View.VISIBLE
                tv_details_status.text = "待接单"
                rl_bottom.visibility = View.VISIBLE
                ev_sfreight.background = null
                ev_sfreight.isEnabled = false
                tv_sum_freight.background = null
                tv_sum_freight.isEnabled = false
                updateOtherView()
                tv_submit_price.text = "确认接单"
                tv_submit_price.setBackgroundResource(R.drawable.shape_button_black_line_bg)
            }
            4 -> {
                ll_quotation_state.visibility = View.VISIBLE
                tv_details_status.text = "已完成"
                ev_sfreight.background = null
                ev_sfreight.isEnabled = false
                tv_sum_freight.background = null
                tv_sum_freight.isEnabled = false
                updateOtherView()
                rl_bottom.visibility = View.GONE
            }
            5 -> {
                ll_quotation_state.visibility = View.VISIBLE
                tv_details_status.text = "已忽略"
                ev_sfreight.background = null
                ev_sfreight.isEnabled = false
                tv_sum_freight.background = null
                tv_sum_freight.isEnabled = false
                updateOtherView()
                rl_bottom.visibility = View.GONE
                tv_invalid_reason.visibility = View.VISIBLE
                tv_invalid_reason.text = "您忽略该报价请求。"
            }
            -99 -> {
                // For -99 the void reason is shown, with an empty string when failReason is null.
                tv_details_status.text = "已作废"
                ev_sfreight.background = null
                ev_sfreight.isEnabled = false
                tv_sum_freight.background = null
                tv_sum_freight.isEnabled = false
                updateOtherView()
                rl_bottom.visibility = View.GONE
                tv_invalid_reason.visibility = View.VISIBLE
                tv_invalid_reason.text = "作废原因：${inquiryListDetails.failReason ?: ""}"
            }
        }
    }

    /**
     * Splits a wanted total across the items in proportion to their reference prices. Example: num
     * 2 at reference 10 and num 1 at reference 30 give a sum of 50; a total of 100 yields ratios
     * 0.2 and 0.6, so expectPrice becomes 20.00 and 60.00, and 2×20 + 1×60 = 100.
     */
    fun updateItemPrice(expectedPrice: Double) {
        var referPriceSum = 0.00
        for (item in inquirySpecsList) {
            referPriceSum += item.num * item.referencePrice
        }
        // Avoids dividing by a zero sum, which with doubles would make every share NaN or
        // infinite; the item prices are then left unchanged.
        if (referPriceSum == 0.0) return
        //按参考单价占参考总价的比例分摊期望总价
        inquirySpecsList.forEachIndexed { index, inquirySpecs ->
            val thisItemPriceRatio = inquirySpecs.referencePrice / referPriceSum
            // Each share is rounded half up to 2 decimals on its own, so the shares need not add
            // back exactly: three equal items of num 1 with a total of 100 become 33.33 each,
            // which sums to 99.99.
            inquirySpecsList[index].expectPrice = BigDecimal(thisItemPriceRatio * expectedPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        }
        adapter.notifyDataSetChanged()
    }

    /**
     * Read-only totals for statuses past quoting. The goods total comes from offerTotal when
     * present, otherwise from the sum of num × offerPrice, with a missing price counted as 0. The
     * goods total, freight, gross and net amounts are each rounded half up to 2 decimals.
     */
    fun updateOtherView() {
        //商品总价直接显示
        var sfreight: Double
        if (mInquiryListDetails!!.offerTotal != null) {
            sfreight = mInquiryListDetails!!.offerTotal!!
        } else {
            sfreight = 0.00
            for (itemDetails in inquirySpecsList) {
                sfreight += itemDetails.num * (itemDetails.offerPrice ?: 0.0)
            }
        }
        ev_sfreight.visibility = View.GONE
        tv_sfreight.visibility = View.VISIBLE
        tv_sfreight.setDecimalValue(BigDecimal(sfreight).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        //估算运费直接显示
        tv_sum_freight.visibility = View.GONE
        tv_sum_freight_tv.visibility = View.VISIBLE
        tv_sum_freight_tv.setDecimalValue(BigDecimal(mInquiryListDetails!!.freight ?: 0.0).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        //商品金额+运费
        tv_leavemessage.setDecimalValue(BigDecimal((mInquiryListDetails!!.freight ?: 0.0) + sfreight).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        // Example: goods 100 and freight 20 with serviceFee 5 give a net amount of 120 × 0.95 =
        // 114.00; for any other fee type the net amount equals the gross amount.
        if (serviceFeeType == 1) {
            tv_leave_message.setDecimalValue(BigDecimal((sfreight + (mInquiryListDetails!!.freight ?: 0.0)) * ((100 - serviceFee).toDouble() / 100)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        } else {
            tv_leave_message.setDecimalValue(BigDecimal((sfreight + (mInquiryListDetails!!.freight ?: 0.0))).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        }
    }

    /**
     * Live totals while quoting: type 0 takes the typed total and type 1 sums num × expectPrice;
     * any other type counts the goods as 0. Empty or non-numeric freight counts as 0.
     */
    fun updatePriceView() {
        var sfreight = 0.00
        if (mInquiryListDetails!!.type == 0) {
            if (ev_sfreight.text.isNotEmpty()) {
                sfreight = ev_sfreight.text.toString().toDoubleOrNull() ?: 0.00
            }
        } else if (mInquiryListDetails!!.type == 1) {
            for (itemDetails in inquirySpecsList) {
                sfreight += itemDetails.num * (itemDetails.expectPrice ?: 0.0)
            }
        }
        var sumFreight = 0.00
        if (tv_sum_freight.text.isNotEmpty()) {
            sumFreight = tv_sum_freight.text.toString().toDoubleOrNull() ?: 0.00
        }
        // The gross amount is passed here without rounding; only the net amount in the fee branch
        // is rounded to 2 decimals.
        tv_leavemessage.setDecimalValue(sfreight + sumFreight)
        if (serviceFeeType == 1) {
            tv_leave_message.setDecimalValue(BigDecimal((sfreight + sumFreight) * ((100 - serviceFee).toDouble() / 100)).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        } else {
            tv_leave_message.setDecimalValue(sfreight + sumFreight)
        }
    }

    /**
     * Shows a toast only for status 1 or 2; the screen closes in every case.
     */
    override fun offerQuoteSuccess() {
        when (mInquiryListDetails?.status) {
            1 -> ToastUtil.showShort("报价成功")
            2 -> ToastUtil.showShort("下单成功")
        }
        finish()
    }

    override fun offerIgnoreSuccess() {
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_submit_price -> {
                // While quoting, both fields must parse as numbers after trimming before the
                // confirm dialog opens. For every other status the dialog opens straight away, and
                // acceptOffer decides whether anything is sent.
                if (mInquiryListDetails?.status == 1) {
                    if (ev_sfreight.text.toString().trim().toDoubleOrNull() == null) {
                        ToastUtil.showShort("请输入商品报价")
                        return
                    }
                    if (tv_sum_freight.text.toString().trim().toDoubleOrNull() == null) {
                        ToastUtil.showShort("请输入运费报价")
                        return
                    }

                    // The button's current text goes into the question, so the prompt follows
                    // whatever label the status branch set.
                    CommonDialog(this, "确认要${tv_submit_price.text.toString()}吗？", {
                        acceptOffer()
                    }, {}).show()
                } else {
                    CommonDialog(this, "确定是否${tv_submit_price.text.toString()}？", {
                        acceptOffer()
                    }, {}).show()
                }

            }
            R.id.offer_ignore -> {
                CommonDialog(this, "确定是否${offer_ignore.text.toString()}？", {
                    // Ignoring uses the id taken from the intent, not the id in the loaded record.
                    mPresenter.ignoreOffer(inquiryId)
                }, {}).show()
            }
            // Copies the offer number; iv_copy1 below copies the inquiry number in the same way.
            R.id.iv_copy -> {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("label", tv_offer_num.text)
                clipboardManager.setPrimaryClip(mClipData)
                ToastUtil.showShort("已复制到剪贴板")
            }
            R.id.iv_copy1 -> {
                val clipboardManager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                val mClipData = ClipData.newPlainText("label", tv_inquirt_num.text)
                clipboardManager.setPrimaryClip(mClipData)
                ToastUtil.showShort("已复制到剪贴板")
            }
        }
    }

    /*
    接受所有询价单的接口。
     */
    fun acceptOffer() {
        // Status 1 submits the quote and status 3 accepts the order; for any other status nothing
        // is sent.
        when (mInquiryListDetails?.status) {
            1 -> {
                var expectPrices = ""
                //将每一个item的价格加进来
                for (item in inquirySpecsList) {
                    // Builds "id,price;" for every item. For example, ids 7 and 9 priced 20.0 and
                    // unpriced give "7,20.0;9,null;", since Kotlin prints null as text.
                    expectPrices += "${item.id},${item.expectPrice};"
                }
                val sfreight = ev_sfreight.text.toString().trim()
                var productFreight = if (sfreight.isEmpty()) {
                    0.00
                } else {
                    sfreight.toDouble()
                }
                Log.e("报价的列表", "$expectPrices")
                val sumFreight = tv_sum_freight.text.toString().trim()
                var freight = if (sumFreight.isEmpty()) {
                    0.00
                } else {
                    sumFreight.toDouble()
                }

                // Sends the freight, the per-item price string and the goods total to the
                // presenter for this inquiry id.
                mPresenter.offerQuote(inquiryId, freight, expectPrices, productFreight)
            }
            3 -> {
                mPresenter.acceptOfferOrder(inquiryId)
            }
        }
    }

    // 格式化时间
    fun LongToString1(time: Long?): String {
        // Pattern gives the date only, formatted in the device's default time zone and locale.
        val stringBuilder = SimpleDateFormat("yyyy-MM-dd").format(time)
        return stringBuilder
    }

    // 格式化时间
    fun LongToString(time: Long): String {
        // Same as LongToString1, but the pattern also includes hours, minutes and seconds.
        val stringBuilder = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(time)
        return stringBuilder
    }

    //报价倒计时
    fun interval(offerEndTime: Long, view: TextView) {
        //已过结束时间则直接关闭定时器
        if (offerEndTime - System.currentTimeMillis() < 0) {
            // A deadline already in the past stops any running timer and hides the label instead
            // of starting a countdown.
            cancel()
            return
        }
        // The first tick arrives one second after subscribing, and every tick is handled on the
        // main thread.
        mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Once the deadline is reached, the details are reloaded and the timer stopped;
                // the label text below is still written on that final tick.
                if (offerEndTime - System.currentTimeMillis() <= 0L) {
                    mPresenter.quoteDetails(inquiryId)
                    cancel()
                }
                view.text = ("剩余报价时间 "
                        + DateFormatter.getStringByTime(offerEndTime)
                        + " 超时系统将自动关闭询价单")
            }) {
                // On an error the countdown subscribes again with the same end time, and that call
                // replaces mDisposable.
                interval(offerEndTime, view)
            }
    }

    /**
     * 关闭定时器
     */
    fun cancel() {
        // The label is hidden even when no timer was ever started.
        closing_time_quotation.visibility = View.GONE
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable?.apply {
                    dispose()
                }
                Log.e("mDisposable", "====定时器取消======")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the countdown so its ticks no longer update views after the activity is destroyed.
        cancel()
    }

    /**
     * The reason is kept on the activity and reset to the cancel-quote text each time the dialog
     * opens.
     */
    var reason: String = "取消报价"

    /**
     * Builds a centred, wrap-content dialog with a transparent background, offering two reasons
     * whose rows act as a radio pair. The confirm button sends the current reason with the given
     * id to obsoleteOfferQuote.
     */
    fun showDialogObsolete(inquiryId: Int) {
        reason = "取消报价"
        //自定义界面
        val dialog = Dialog(this, R.style.DialogStyle)
        val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_obsolete, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        val layoutParams = window.attributes
        window.decorView.setBackgroundColor(ofColor(R.color.transparent))
        window.decorView.setPadding(0, 0, 0, 0)
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = layoutParams
        dialog.setContentView(dialogView)
        dialog.show()

        val ll_cancel_inquiry = dialogView.findViewById<LinearLayout>(R.id.ll_cancel_inquiry)
        val ll_other_inquiry = dialogView.findViewById<LinearLayout>(R.id.ll_other_inquiry)
        val et_reason = dialogView.findViewById<EditText>(R.id.et_reason)
        val tv_cancel = dialogView.findViewById<TextView>(R.id.tv_cancel)
        val tv_confirm = dialogView.findViewById<TextView>(R.id.tv_confirm)

        val cb_obsolete = dialogView.findViewById<CheckBox>(R.id.cb_obsolete)
        val cb_obsolete_other = dialogView.findViewById<CheckBox>(R.id.cb_obsolete_other)
        val tv_default_reason = dialogView.findViewById<TextView>(R.id.tv_default_reason)

        tv_default_reason.text = reason

        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        tv_confirm.setOnClickListener {
            //获得输入框的内容,确认选择的什么东西
            if (reason == "其他原因") {
                // Only the exact "其他原因" value gets the typed text appended; for example, typing X
                // gives "其他原因:X".
                reason = "$reason" + ":" + "${et_reason.text}"
            }
            mPresenter.obsoleteOfferQuote(inquiryId, reason)
            dialog.dismiss()
        }
        ll_cancel_inquiry.setOnClickListener {
            cb_obsolete.isChecked = true
            cb_obsolete_other.isChecked = false
            // Making the selected row unclickable prevents it from being picked again, and the
            // other row becomes clickable.
            ll_cancel_inquiry.isClickable = false
            ll_other_inquiry.isClickable = true
            reason = "取消报价"
            // The text box is disabled for the cancel-quote reason, so only the other-reason
            // choice can carry typed text.
            et_reason.isEnabled = false
            et_reason.isClickable = false
        }
        ll_other_inquiry.setOnClickListener {
            cb_obsolete_other.isChecked = true
            cb_obsolete.isChecked = false
            ll_cancel_inquiry.isClickable = true
            ll_other_inquiry.isClickable = false
            et_reason.isEnabled = true
            et_reason.isClickable = true
            reason = "其他原因"
        }
    }

}
