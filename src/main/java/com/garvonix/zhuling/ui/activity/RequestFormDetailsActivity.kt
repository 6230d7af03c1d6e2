/*
 * Shows one demand form's details. The form id comes from the launching intent, the injected
 * presenter fetches the form in resumeViews and onReload, and getDetailsSuccess fills the spec
 * list, status, merchant block and bottom action from the returned DemanBean. For forms in state 0
 * or 1, the bottom button opens showDialogObsolete, a two-choice close dialog. Its selection is
 * kept in the reason field and sent through mPresenter.cancelDemand. formType is set from the
 * bean's type on each load and picks the dialog's default close text, which is safe because the
 * dialog can only be reached after a load. onRefresh posts a bus event and closes the screen.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageDataEvent
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.core.getTradeType
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.pojo.Spec
import com.garvonix.zhuling.ui.adapter.ShowDemandItemAdapter
import com.garvonix.zhuling.ui.mvpview.RequestFormDetailsMvpView
import com.garvonix.zhuling.ui.presenter.RequestFormDetailsPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.ui.utils.doubleValue
import com.garvonix.zhuling.widget.DateFormatter
import kotlinx.android.synthetic.main.activity_request_form_details.*
import javax.inject.Inject

class RequestFormDetailsActivity : BaseActivity(), RequestFormDetailsMvpView {

    /**
     * Holds the close reason the dialog will send. showDialogObsolete resets it every time it
     * opens and the two choice rows overwrite it, so a value from an earlier dialog does not carry
     * over.
     */
    var reason: String = "取消代采需求单"

    /**
     * Backing data for the spec adapter. It is a val, so getDetailsSuccess clears and refills it
     * in place and then notifies the adapter built over it.
     */
    private val list: ArrayList<Spec> = arrayListOf()
    var type: Int = 0
    var id: Int = 0
    /**
     * Set to 1 for any bean type other than 0 and to 0 otherwise. It is read only by the close
     * dialog to choose its default reason text.
     */
    private var formType: Int = 0

    /**
     * Created on first access in initViews, wrapping the same list instance that later loads
     * refill.
     */
    private val adapter by lazy {
        ShowDemandItemAdapter(list)
    }

    @Inject
    lateinit var mPresenter: RequestFormDetailsPresenter

    override fun getContentViewId(): Int {
        return R.layout.activity_request_form_details
    }

    override fun initViews() {
        ofLoadingArea(scrollView)
        tb_order_details.setNavigationOnClickListener {
            onBackPressed()
        }
        tb_order_details.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_order_details.text = "需求单详情"
        // Missing extras fall back to 0, and this id is the one every details request uses.
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        recycler_demand.layoutManager = LinearLayoutManager(this)
        recycler_demand.adapter = adapter
    }

    override fun resumeViews() {
        // resumeViews and onReload issue the same request, so a reload after an error behaves
        // exactly like returning to the screen.
        mPresenter.getDemand(id)
    }

    override fun onReload(view: View) {
        mPresenter.getDemand(id)
    }

    override fun onActivityInject() {
        // Injection has to run before attachView because mPresenter is lateinit, and reading it
        // earlier throws UninitializedPropertyAccessException.
        DaggerViewComponent.builder().appComponent(App.appComponent).build()
                .inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {

    }

    override fun getDetailsSuccess(data: DemanBean) {
        tv_total_price.setDecimalValue(data.totalPrice?.let { it.doubleValue() })
        list.clear()
        list.addAll(data.specList ?: arrayListOf())
        adapter.notifyDataSetChanged()
        // A null state, or a value outside 0 to 4, matches no branch and leaves the state text and
        // bottom views as the layout or an earlier load set them.
        when (data.state?.toInt()) {
            0 -> {
                tv_state.text = "待分配"
                tv_reason.visibility = View.GONE
                tv_order_closed.visibility = View.GONE
                tv_bottom_tip.text = "关闭"
                tv_bottom_tip.setOnClickListener {
                    // Passes the bean's own id (0 when null) rather than the intent id. Inside the
                    // dialog this parameter shadows the id field.
                    showDialogObsolete(data.id ?: 0, this)
                }
            }
            1 -> {
                tv_state.text = "跟进中"
                tv_reason.visibility = View.GONE
                tv_order_closed.visibility = View.GONE
                tv_bottom_tip.text = "关闭"
                tv_bottom_tip.setOnClickListener {
                    showDialogObsolete(data.id ?: 0, this)
                }
            }
            2 -> {
                tv_state.text = "待审核"
                tv_reason.visibility = View.GONE
                tv_order_closed.visibility = View.GONE
                ll_bottom.visibility = View.GONE
            }
            3 -> {
                tv_state.text = "已完成"
                tv_reason.visibility = View.GONE
                tv_order_closed.visibility = View.GONE
                ll_bottom.visibility = View.VISIBLE
                tv_bottom_tip.text = "查看订单"
                tv_bottom_tip.setOnClickListener {
                    val bundle = Bundle().also {
                        // Example: a completed form whose orderId is null opens the order screen
                        // with orderId 0.
                        it.putInt("orderId", data.orderId ?: 0)
                    }
                    CommonUtil.startActivity(this, it, RequestOrderDetailsActivity::class.java, bundle)
                }
            }
            4 -> {
                tv_state.text = "已关闭"
                tv_reason.visibility = View.VISIBLE
                tv_order_closed.visibility = View.VISIBLE
                ll_bottom.visibility = View.GONE
                tv_reason.text = "关闭原因：${data.reason ?: ""}"
                tv_order_closed.text = "关闭时间：${DateFormatter.getLongTime2(data.updated ?: 0L)}"
            }
        }
        tv_total_price.setDecimalValue(data.totalPrice?.let { it.doubleValue() })
        tv_trade_type.text = getTradeType(data.tradeType)

        tv_referees.text = data.refereeName ?: "无"
        // Example: a bean with type 2 sets formType to 1 and uses the 代销 labels; only type 0 gives
        // formType 0 and the 代采 labels.
        if (data.type != 0) {
            formType = 1
            tv_type_tip.text = "代销需求单信息"
            tv_order_number.text = "代销需求单号：${data.num ?: ""}"
        } else {
            formType = 0
            tv_type_tip.text = "代采需求单信息"
            tv_order_number.text = "代采需求单号：${data.num ?: ""}"
        }

        tv_order_num_copy.setOnClickListener {
            CommonUtil.clipData(this, data.num ?: "")
        }
        tv_order_created.text = "下单时间：${DateFormatter.getLongTime2(data.created ?: 0L)}"
        tv_place_type.text = "下单方式：${if (data.placeType == 1) "代下单" else "自主下单"}"
        tv_note.text = data.note.orEmpty()
        if (data.type != 0) {
            tv_merchants_role.text = "采购商"
            tv_merchants_role2.text = "采购商"
            // The name is written only when it is non-empty, so an empty name leaves the previous
            // text in place, and the company check below may overwrite it again.
            if (!data.purchaserName.isNullOrEmpty()) {
                tv_supplier_name.text = data.purchaserName
            }
        } else {
            tv_merchants_role.text = "供应商"
            tv_merchants_role2.text = "供应商"
            if (!data.supplierName.isNullOrEmpty()) {
                tv_supplier_name.text = data.supplierName
            }
        }

        // These four fixed labels mean there is no concrete merchant record. The label replaces
        // the name written above and the contact block is hidden. Any other value, including null,
        // is treated as a company with contact details.
        if (data.company == "有指定供应商" || data.company == "有指定采购商" || data.company == "无指定供应商" || data.company == "无指定采购商") {
            rl_merchants_not.visibility = View.VISIBLE
            ll_merchants_have.visibility = View.GONE
            tv_supplier_name.text = data.company

        } else {
            rl_merchants_not.visibility = View.GONE
            ll_merchants_have.visibility = View.VISIBLE
            tv_merchants_company.text = data.company ?: "".toString()
            tv_merchants_phone.text = data.phone ?: "".toString()
            tv_merchants_contacts.text = data.contacts ?: "".toString()
            tv_merchants_position.text = data.position ?: "".toString()
        }
    }

    /************************关闭需求单的入口************************/
    fun showDialogObsolete(id: Int, context: Context) {
        //初始化构建对象
        val dialog = Dialog(context, R.style.DialogStyle)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_obsolete, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window
        // The !! assumes the dialog has a window. The transparent decor background, zero padding
        // and WRAP_CONTENT size leave only the inflated layout's own shape visible, centred on
        // screen.
        window!!.setGravity(Gravity.CENTER)
        val attributes = window.attributes
        window.decorView.setBackgroundColor(context.resources.getColor(R.color.transparent))
        window.decorView.setPadding(0, 0, 0, 0)
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = attributes

        //设置布局
        dialog.setContentView(contentView)
        //显示dialog
        dialog.show()
        // Reset on every opening so the default choice matches the current formType. This is also
        // the value sent if the user confirms without touching either row.
        reason = if (formType == 0) "取消代采需求单" else "取消代销需求单"
        val ll_cancel_inquiry: LinearLayout = contentView.findViewById(R.id.ll_cancel_inquiry)
        val ll_other_inquiry: LinearLayout = contentView.findViewById(R.id.ll_other_inquiry)
        val et_other: EditText = contentView.findViewById(R.id.et_reason)
        val tv_cancel: TextView = contentView.findViewById(R.id.tv_cancel)
        val tv_sure: TextView = contentView.findViewById(R.id.tv_confirm)
        val cb_obsolete_cancel: CheckBox = contentView.findViewById(R.id.cb_obsolete)
        val cb_obsolete_other: CheckBox = contentView.findViewById(R.id.cb_obsolete_other)
        val tv_text_num: TextView = contentView.findViewById(R.id.tv_text_num)
        val rl_text_bg: RelativeLayout = contentView.findViewById(R.id.rl_text_bg)

        val tv_default_reason = contentView.findViewById<TextView>(R.id.tv_default_reason)
        tv_default_reason.text = reason
        /*******************取消的点击事件***************************/
        tv_cancel.setOnClickListener {
            CommonUtils.closeKeyboardDialog(context, et_other)
            dialog.dismiss()
        }
        /*******************确定的点击事件***************************/
        tv_sure.setOnClickListener {
            // Only the 其他原因 choice gets the typed text appended. For example, typing abc sends
            // "其他原因:abc", and an empty field sends "其他原因:".
            if (reason == "其他原因") {
                reason = "$reason:${et_other.text}"
            }
            mPresenter.cancelDemand(id, reason.toString())
            // The keyboard belongs to et_other inside the dialog, so it is closed before the
            // dialog goes away, both here and on cancel.
            CommonUtils.closeKeyboardDialog(context, et_other)
            dialog.dismiss()
        }

        /* 选择取消需求单 */
        ll_cancel_inquiry.setOnClickListener {
            // The two rows act as a radio pair. The chosen row is made unclickable so tapping it
            // again does nothing, and the other row is re-enabled. Choosing this row also locks
            // the text field.
            cb_obsolete_cancel.isChecked = true
            cb_obsolete_other.isChecked = false
            ll_cancel_inquiry.isClickable = false
            ll_other_inquiry.isClickable = true
            rl_text_bg.setBackgroundResource(R.drawable.shape_button_gray_dd_bg_f5_line_bg)
            tv_text_num.setTextColor(Color.parseColor("#999999"))
            reason = if (formType == 0) "取消代采需求单" else "取消代销需求单"
            et_other.isEnabled = false
            et_other.isClickable = false
        }
        /*选择其他原因*/
        ll_other_inquiry.setOnClickListener {
            cb_obsolete_other.isChecked = true
            cb_obsolete_cancel.isChecked = false
            ll_cancel_inquiry.isClickable = true
            ll_other_inquiry.isClickable = false
            rl_text_bg.setBackgroundResource(R.drawable.shape_button_gray_dd_line_bg)
            // Recomputes the counter colour from text typed earlier, so switching back to this row
            // shows red at 50 or more characters, just as the watcher does.
            if (et_other.text?.length ?: 0 >= 50) {
                tv_text_num.setTextColor(Color.parseColor("#F53D3D"))
            } else {
                tv_text_num.setTextColor(Color.parseColor("#333333"))
            }
            reason = "其他原因"
            et_other.isEnabled = true
            et_other.isClickable = true

        }

        et_other.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Example: at 49 characters the counter reads 49 in dark grey, and the 50th
                // character turns it red. Only the colour and count change here; the text is not
                // cut.
                if (p0?.length ?: 0 >= 50) {
                    tv_text_num.setTextColor(Color.parseColor("#F53D3D"))
                } else {
                    tv_text_num.setTextColor(Color.parseColor("#333333"))
                }
                tv_text_num.text = (p0?.length ?: 0).toString()
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

    }

    /**
     * A refresh on this screen closes it instead of reloading the details; 我的需求单 reloads.
     */
    override fun onRefresh() {
        // Posts the event before finish so subscribers listening for "need_list_refresh" can
        // reload; the payload is an empty string.
        GenApp.bus.post(MessageDataEvent("need_list_refresh", ""))
        finish()
    }

}
