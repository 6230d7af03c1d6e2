/*
 * Shows the details of one inquiry, fetched by the presenter from the "inquiryId" intent extra,
 * and lets the buyer act on it according to its status. The presenter sends results back through
 * getInquiryDetailsSuccess, againInquiry and onRefresh; getInquiryDetailsSuccess fills every
 * field, picks which bottom buttons show and wires their clicks each time a result arrives. The
 * void-reason dialog keeps its choice in the shared reason field. While quoting is open, an RxJava
 * interval owned by mDisposable updates a countdown label each second, reloads the details once
 * the deadline passes, and is stopped by cancel, including from onDestroy.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.Log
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
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.pojo.InquiryListDetails
import com.garvonix.zhuling.ui.adapter.QuoteDetailsAdapter
import com.garvonix.zhuling.ui.mvpview.InquiryQuoteDetailsMvpView
import com.garvonix.zhuling.ui.presenter.InquiryQuoteDetailsPresenter
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_inquiryquote_details.*

/**
 * 采购 - 询价单管理 - 询价单详情.
 */
class InquiryQuoteDetailsActivity : BaseActivity(), InquiryQuoteDetailsMvpView,View.OnClickListener {


    // Set by the Dagger injection in onActivityInject; touching it before injection throws, since
    // it is lateinit.
    @Inject
    lateinit var mPresenter: InquiryQuoteDetailsPresenter
    /**为1时加载详情后直接跳转到查看报价*/
    var type: Int = 0
    // Read from the "inquiryId" extra in initViews (0 if absent) and used for every presenter call
    // and for the extras passed to SeeQuotationActivity.
    var inquiryId:Int=0
    override fun getContentViewId(): Int =R.layout.activity_inquiryquote_details
    override fun onActivityInject() {
        // Injection must come before attachView, because attachView is called on the injected
        // presenter.
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)

        mPresenter.attachView(this)
    }

    override fun initViews() {
        tb_inquiryaccept_details.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_inquiryaccept_details.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_inquiryaccept_details.text="询价单详情"
        // Both extras must be read before the details request below, since the success callback
        // uses inquiryId and type.
        inquiryId=intent.getIntExtra("inquiryId",0)
        type = intent.getIntExtra("type",0)
        mPresenter.getInquiryDetails(inquiryId)

        val layoutManager = LinearLayoutManager(this)
        rv_inquiryorder_details.layoutManager = layoutManager

        tv_copy.setOnClickListener(this)
    }

    // Asks for the details again on each resume, so the screen reflects actions taken in screens
    // opened from here.
    override fun resumeViews() {
        mPresenter.getInquiryDetails(inquiryId)
    }
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_copy->{
                // Copies whatever text the inquiry number view currently shows, which is the
                // inquiryNum set by the last successful load.
                val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                val data = ClipData.newPlainText("label", tv_inquiry_num.getText())
                cm.setPrimaryClip(data)
                ToastUtil.showShort("已复制到剪贴板")
            }
        }

    }
    // Rebuilds the screen from scratch on every load; click listeners set below replace those from
    // the previous load, so each button acts on the latest status.
    override fun getInquiryDetailsSuccess(inquiryListDetails: InquiryListDetails) {
        // A new adapter is made on each load with the spec list, a fixed 1 and the inquiry's type.
        rv_inquiryorder_details.adapter = QuoteDetailsAdapter(this, inquiryListDetails.inquirySpecsList,1,inquiryListDetails.type)
        /**订单类型*/
        when (inquiryListDetails.orderType) {
            // Any orderType other than 1, including null, shows the second label.
            1 -> tv_inquiry_type.text="自主下单"
            else -> tv_inquiry_type.text="代下单"
        }
        /**交易模式 */
        when (inquiryListDetails.dealType) {
            0 -> tv_transaction_mode1.text="担保交易"
            1 -> tv_transaction_mode1.text="线下交易"
            2 -> tv_transaction_mode1.text="现金交易"
            else-> tv_transaction_mode1.text=""
        }
        /**采购方式 */
        when (inquiryListDetails.purchaserType) {
            0 -> tv_purchase_way.text="委托采购"
            1 -> tv_purchase_way.text="自主采购"
            else-> tv_purchase_way.text=""
        }

        // A null shop name shows as empty text rather than "null".
        tv_shop_name.text=inquiryListDetails.shopName?:""

        // When receiver is null the three receiver views keep their previous text.
        inquiryListDetails.receiver?.let {
            tv_receiver_name.text=inquiryListDetails.receiver?.recevier
            tv_receiver_phone.text=inquiryListDetails.receiver?.phone
            tv_receiver_address.text=inquiryListDetails.receiver?.province +
                    inquiryListDetails.receiver?.city +
                    inquiryListDetails.receiver?.area +
                    inquiryListDetails.receiver?.address
        }

        if (inquiryListDetails.type==0){
            tv_transaction_mode.text="询总价"
        }else{
            tv_transaction_mode.text="询单价"
        }

        // The relation section appears only when the shop name contains this fixed substring; for
        // all other shops both relation layouts and the divider are hidden.
        var shopName=inquiryListDetails.shopName?:""
        if (shopName.contains("示例商贸集团")) {
            // With no relation data for a matching shop, the alternate layout rl_relation_1 is
            // shown in place of the detail block.
            if (inquiryListDetails.relationApiVo!=null) {
                rl_relation.visibility=View.VISIBLE
                rl_relation_1.visibility=View.GONE
                inquiryListDetails.relationApiVo?.let {
                    // Status 0 shows green "linked" text, 1 red "unlinked"; any other value leaves
                    // the label's previous text and color.
                    when (it.status) {
                        0 -> {
                            tv_relation_status.text = "已关联"
                            tv_relation_status.setTextColor(Color.parseColor("#1DAF1C"))
                        }
                        1 -> {
                            tv_relation_status.text = "未关联"
                            tv_relation_status.setTextColor(Color.parseColor("#DF201F"))
                        }
                    }
                    tv_details_name.text = it.name
                    tv_details_person.text = it.receiver
                    tv_details_phone.text = it.phone
                    tv_details_bankname_tv.text = it.bankName
                    tv_details_bank_tv.text = it.bankAccount
                    tv_details_openbank_tv.text = it.bankOpen
                }
            } else {
                rl_relation.visibility=View.GONE
                rl_relation_1.visibility=View.VISIBLE
            }
        }else{
            rl_relation.visibility=View.GONE
            rl_relation_1.visibility=View.GONE
            v_line_10.visibility=View.GONE
        }


        /**询价单状态   已作废-99 待审核1 报价中2 待接单3 已完成4*/
        when (inquiryListDetails.status) {
            // While quoting, three buttons appear: void, delay and view quotes, plus the countdown
            // below.
            2 -> {
                //报价中时

            tv_inquiry_status.text="报价中"
            tv_again_inquiry.visibility=View.VISIBLE
                // The delay button shows only when yanshi is 0; the dialog confirming it calls
                // inquiryDelay with the screen's inquiryId.
                if (inquiryListDetails.yanshi==0){
                    tv_when_i_sign.visibility=View.VISIBLE
                }else{
                    tv_when_i_sign.visibility=View.GONE
                }
            tv_invalid.visibility=View.VISIBLE
            tv_again_inquiry.text="作废"
            tv_again_inquiry.setBackgroundResource(R.drawable.shape_button_graycc_line_bg)

            tv_when_i_sign.text="延时"
            tv_when_i_sign.setBackgroundResource(R.drawable.shape_button_graycc_line_bg)

            tv_invalid.text="查看报价"
            tv_invalid.setBackgroundResource(R.drawable.shape_button_black_line_bg)

            //作废
            tv_again_inquiry.setOnClickListener {
                showDialogObsolete(inquiryListDetails.id)
            }
                //延时
            tv_when_i_sign.setOnClickListener {
                CommonDialog(this@InquiryQuoteDetailsActivity,"是否延时询价单",{
                    mPresenter.inquiryDelay(inquiryId)
                },{

                }).show()
            }
            //查看报价
            tv_invalid.setOnClickListener {
                // These same five extras are built in four places in this method; keep their keys
                // in step if SeeQuotationActivity's expectations change. Null again and orderEnd
                // become 0.
                var bundle = Bundle()
                bundle.putInt("inquiryId", inquiryId)
                bundle.putInt("inquiryStatus",inquiryListDetails.status)
                bundle.putInt("again",inquiryListDetails.again?:0)
                bundle.putString("notice",inquiryListDetails.notice)
                bundle.putInt("orderEnd",inquiryListDetails.orderEnd ?: 0)
                startActivity(this@InquiryQuoteDetailsActivity,
                        tv_when_i_sign,
                        SeeQuotationActivity::class.java,
                        bundle)
            }

                // The label is made visible first; interval hides it again at once if the deadline
                // has already passed or offerEndTime is null (treated as 0).
                closing_time_quotation.visibility=View.VISIBLE
                interval(inquiryListDetails.offerEndTime ?: 0L, closing_time_quotation)
        }
            // Pending review offers only voiding, on the right-hand button.
            1->{
                //待审核
                tv_inquiry_status.text="待审核"
                tv_again_inquiry.visibility=View.GONE
                tv_when_i_sign.visibility=View.GONE
                tv_invalid.visibility=View.VISIBLE
                tv_invalid.text="作废"
                tv_invalid.setBackgroundResource(R.drawable.shape_button_graycc_line_bg)
                tv_invalid.setOnClickListener {
                    showDialogObsolete(inquiryListDetails.id)
                }
            }
            // Awaiting acceptance: the middle button turns into "view quotes" and the freight
            // total row replaces tv_price_sum2.
            3->{
                //待接单
                tv_inquiry_status.text="待接单"
                tv_again_inquiry.visibility=View.GONE
                tv_when_i_sign.visibility=View.VISIBLE
                tv_invalid.visibility=View.GONE

                tv_when_i_sign.text="查看报价"
                tv_when_i_sign.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                //查看报价
                tv_when_i_sign.setOnClickListener {
                    var bundle = Bundle()
                    bundle.putInt("inquiryId", inquiryId)
                    bundle.putInt("inquiryStatus",inquiryListDetails.status)
                    bundle.putInt("again",inquiryListDetails.again?:0)
                    bundle.putString("notice",inquiryListDetails.notice)
                    bundle.putInt("orderEnd",inquiryListDetails.orderEnd ?: 0)
                    startActivity(this@InquiryQuoteDetailsActivity,
                            tv_when_i_sign,
                            SeeQuotationActivity::class.java,
                            bundle)
                }

                tv_price_sum1.setDecimalValue(inquiryListDetails.freight)

                tv_price_sum1.visibility=View.VISIBLE
                tv_price_sum2.visibility=View.GONE
            }
            // Completed: the left button views quotes and the right one, after confirmation, asks
            // the presenter for a new inquiry, whose result arrives in againInquiry.
            4->{
                //已完成
                tv_inquiry_status.text="已完成"
                tv_again_inquiry.visibility=View.VISIBLE
                tv_when_i_sign.visibility=View.GONE
                tv_invalid.visibility=View.VISIBLE
                tv_again_inquiry.text="查看报价"
                tv_again_inquiry.setBackgroundResource(R.drawable.shape_button_graycc_line_bg)

                tv_invalid.text="再次询价"
                tv_invalid.setBackgroundResource(R.drawable.shape_button_black_line_bg)
                //查看报价
                tv_again_inquiry.setOnClickListener {
                    var bundle = Bundle()
                    bundle.putInt("inquiryId", inquiryId)
                    bundle.putInt("inquiryStatus",inquiryListDetails.status)
                    bundle.putInt("again",inquiryListDetails.again?:0)
                    bundle.putString("notice",inquiryListDetails.notice)
                    bundle.putInt("orderEnd",inquiryListDetails.orderEnd ?: 0)
                    startActivity(this@InquiryQuoteDetailsActivity,
                            tv_when_i_sign,
                            SeeQuotationActivity::class.java,
                            bundle)
                }
                tv_invalid.setOnClickListener {
                    CommonDialog(this@InquiryQuoteDetailsActivity,
                            "是否再次询价",
                             { mPresenter.againInquiry(inquiryId)}, { })
                            .show()

                }

                tv_price_sum1.setDecimalValue(inquiryListDetails.freight)

                tv_price_sum1.visibility=View.VISIBLE
                tv_price_sum2.visibility=View.GONE
            }
            -99->{
                //作废

                tv_inquiry_status.text="已作废"
                // A voided inquiry hides the whole bottom button bar and shows the reason and the
                // update time instead.
                ll_bottom.visibility=View.GONE

                tv_invalid_reason.visibility=View.VISIBLE
                rl_updatedtime.visibility=View.VISIBLE
                // A null failReason yields just the prefix, with nothing after the colon.
                tv_invalid_reason.text="作废原因："+(inquiryListDetails.failReason?:"")

                // With no update time the time view keeps its previous text.
                inquiryListDetails.updated?.let {
                    tv_updatedtime.text=DateFormatter.getLongTime(inquiryListDetails.updated!!)
                }

            }

        }

        // These fields are filled for every status, after the status branch.
        tv_area_claim.text=inquiryListDetails.area
        tv_inquiry_num.text=inquiryListDetails.inquiryNum
        // referenceTotal goes to tv_freight, while hopeTotal is shown in both tv_price_sum and
        // tv_sum_freight.
        tv_freight.setDecimalValue(inquiryListDetails.referenceTotal)
        tv_price_sum.setDecimalValue(inquiryListDetails.hopeTotal)
        tv_sum_freight.setDecimalValue(inquiryListDetails.hopeTotal)
        tv_leave_message.text=inquiryListDetails.remark

        tv_details_time.text=DateFormatter.getShortTime2(inquiryListDetails.deliveryTime)
        //下单时间
        tv_order_time.text=DateFormatter.getLongTime(inquiryListDetails.created)
        // With type 1 the screen acts as a pass-through: after the first load it opens
        // SeeQuotationActivity with the same extras and closes itself.
        if (type==1) {
            var bundle = Bundle()
            bundle.putInt("inquiryId", inquiryId)
            bundle.putInt("inquiryStatus",inquiryListDetails.status)
            bundle.putInt("again",inquiryListDetails.again?:0)
            bundle.putString("notice",inquiryListDetails.notice)
            bundle.putInt("orderEnd",inquiryListDetails.orderEnd ?: 0)
            startActivity(this@InquiryQuoteDetailsActivity,
                    tv_when_i_sign,
                    SeeQuotationActivity::class.java,
                    bundle)

            finish()
        }

    }
    //再次询价
    override fun againInquiry(it: InquiryDetails) {
        var bundle = Bundle()
        bundle.putParcelable("inquiry",it)
        startActivity(this@InquiryQuoteDetailsActivity,
                rv_inquiryorder_details,
                ConfirmAgainInquiryActivity::class.java,
                bundle)
        finish()
    }

    // A refresh from the presenter closes the screen instead of reloading it in place.
    override fun onRefresh() {
        finish()
    }

    // Holds the reason chosen in the void dialog; shared between that dialog's row and confirm
    // listeners.
    var reason: String = "取消询价"
    // Builds the void dialog: two rows act as a pair of radio choices and confirm sends the chosen
    // reason to obsoleteInquiry. The inquiryId parameter shadows the field, so the id passed in is
    // the one used.
    fun showDialogObsolete(inquiryId: Int) {
        // Reset on each opening so a previous choice does not carry over; the default choice is
        // the first row's reason.
        reason = "取消询价"
        val dialog = Dialog(this, R.style.DialogStyle)
        val dialogIqObsoleteBinding = LayoutInflater.from(this).inflate(R.layout.dialog_obsolete, null)

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        val window = dialog.window

        // The window of a freshly built Dialog is expected to exist, so it is unwrapped with !!.
        window!!.setGravity(Gravity.CENTER)

        val lp = window.attributes

        // A transparent, unpadded decor lets the inflated layout supply its own background and
        // shape.
        window.decorView.setBackgroundColor(ofColor(this,R.color.transparent))
        window.decorView.setPadding(0, 0, 0, 0)
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT

        window.attributes = lp

        dialog.setContentView(dialogIqObsoleteBinding)
        dialog.show()
        val llCancelInquiry: LinearLayout = dialogIqObsoleteBinding.findViewById(R.id.ll_cancel_inquiry)
        val llOtherInquiry: LinearLayout = dialogIqObsoleteBinding.findViewById(R.id.ll_other_inquiry)

        val etReason: EditText = dialogIqObsoleteBinding.findViewById(R.id.et_reason)
        val tv_cancel: TextView = dialogIqObsoleteBinding.findViewById(R.id.tv_cancel)
        val tv_confirm: TextView = dialogIqObsoleteBinding.findViewById(R.id.tv_confirm)
        val cb_obsolete_status: CheckBox = dialogIqObsoleteBinding.findViewById(R.id.cb_obsolete)
        val cb_obsolete_other: CheckBox = dialogIqObsoleteBinding.findViewById(R.id.cb_obsolete_other)
        tv_cancel.setOnClickListener {
            dialog.dismiss()
        }
        tv_confirm.setOnClickListener {
            // Only the "other" reason gets the typed text appended, e.g. choosing other and typing
            // "价格太高" sends "其他原因:价格太高". The appended value is written back into reason.
            if (this.reason == "其他原因") {
                this.reason = this.reason + ":" + etReason.text
            }
            //作废
            mPresenter.obsoleteInquiry(inquiryId,reason)
            dialog.dismiss()
        }
        llCancelInquiry.setOnClickListener {
            cb_obsolete_status.setChecked(true)
            cb_obsolete_other.setChecked(false)

            // The selected row is made unclickable so tapping it again does nothing, and the other
            // row is re-enabled; the same swap runs in reverse below.
            llCancelInquiry.setClickable(false)
            llOtherInquiry.setClickable(true)

            reason = "取消询价"

            // The text box is usable only while the "other" row is selected.
            etReason.setEnabled(false)
            etReason.setClickable(false)
        }
        llOtherInquiry.setOnClickListener {
            cb_obsolete_other.setChecked(true)
            cb_obsolete_status.setChecked(false)

            llCancelInquiry.setClickable(true)
            llOtherInquiry.setClickable(false)

            reason = "其他原因"

            etReason.setEnabled(true)
            etReason.setClickable(true)
        }
    }

    // The one running countdown subscription, if any; interval disposes it before starting a new
    // one and cancel disposes it.
    var mDisposable: Disposable? = null
    // Counts down to offerEndTime, given in epoch milliseconds. Observable.interval first fires
    // after one second, then every second, delivered on the main thread. Example: with the
    // deadline 2500 ms away, ticks at 1 s and 2 s leave 1500 and 500 ms; the tick at 3 s finds
    // −500, reloads the details and stops.
    fun interval(offerEndTime: Long, textView: TextView) {
        var mOfferEndTime: Long = offerEndTime - System.currentTimeMillis()
        if (mOfferEndTime < 0) {
            cancel()
        } else {

            // Disposing first keeps repeated loads from stacking several timers that write the
            // same label.
            mDisposable?.dispose()
            mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Consumer {

                        mOfferEndTime = offerEndTime - System.currentTimeMillis()

                        // 报价截止时刷新详情并停止计时
                        if (mOfferEndTime <= 0.toLong()) {
                            // Reloading lets the server's new status redraw the buttons; cancel
                            // then hides the label and ends the ticks, although the label text is
                            // still set once on this tick.
                            mPresenter.getInquiryDetails(inquiryId)
                            cancel()
                        }
                        textView?.text="剩余报价时间 ${DateFormatter.getStringByTime(offerEndTime)} 超时系统将自动关闭询价单"
                    }, io.reactivex.functions.Consumer<Throwable> { e ->
                        interval(offerEndTime, textView)
                    })
        }
    }

    // Hides the countdown label and disposes the subscription if it is still live; with no
    // subscription it only hides the label.
    fun cancel() {
        closing_time_quotation.visibility=View.GONE
        if (mDisposable == null) {
        } else {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
                Log.e("mDisposable", "====定时器取消======")
            }
        }
    }

    // Stops the ticks so they don't keep calling the presenter or writing to views after the
    // activity is destroyed.
    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }
}
