/*
 * Shows each DemanBean demand entry as a RecyclerView row with up to five specs in a nested
 * ShowDemandItemAdapter, an order-number label that depends on the type, a spec count, a total
 * price and a status with a bottom action that depends on the state. Tapping a row or its "more"
 * link opens RequestFormDetailsActivity with the bean id, and the completed-state action opens
 * RequestOrderDetailsActivity with orderId. In open states the action shows a closing dialog,
 * which builds a text in the holder's `reason` field and hands it with the id to
 * mPresenter.cancelDemand.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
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
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.pojo.Spec
import com.garvonix.zhuling.ui.presenter.MineNeedListPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.ui.utils.doubleValue
import com.garvonix.zhuling.ui.activity.RequestFormDetailsActivity
import com.garvonix.zhuling.ui.activity.RequestOrderDetailsActivity

import cn.garberio.appcore.util.CommonUtil

import kotlinx.android.synthetic.main.item_need_list.view.*

/*
 * 我的需求列表adapter
*/
class NeedListItemAdapter(var list: ArrayList<DemanBean>, var mPresenter: MineNeedListPresenter) : RecyclerView.Adapter<NeedListItemAdapter.RecyclerViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; the layout params
        // still come from parent.
        val v: View = LayoutInflater.from(parent.context).inflate(R.layout.item_need_list, parent, false)
        return RecyclerViewHolder(v)
    }

    override fun getItemCount(): Int {
        // The count is read from `list`, so replacing or changing `list` needs a notify call to
        // keep bind's index lookups in range.
        return list.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }


    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holders are recycled, so each bind sets the nested adapter, texts, visibilities and
         * listeners again for the new position.
         */
        fun bind(position: Int) = with(itemView) {
            val bean = list[position]
            rv_item_commodity.layoutManager = LinearLayoutManager(context)

            val showList = ArrayList<Spec>()
            // Nested scrolling is off so the inner spec list doesn't scroll on its own inside the
            // outer list.
            rv_item_commodity.isNestedScrollingEnabled = false
            // 超过5种货品时只显示前5种，并显示“更多”入口
            if (ArrayList(bean.specList ?: ArrayList()).size > 5) {
                // subList is a view, so it is copied into a new ArrayList; with 7 specs, the first
                // 5 are shown and ll_more becomes visible.
                rv_item_commodity.adapter = ShowDemandItemAdapter(ArrayList((bean.specList ?: ArrayList()).subList(0, 5)))
                ll_more.visibility = View.VISIBLE
                ll_more.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("id", bean.id ?: 0)
                    CommonUtil.startActivity(context as Activity, itemView, RequestFormDetailsActivity::class.java, bundle)
                }
            } else {
                // A null specList gives the nested adapter an empty list and hides the "more"
                // link.
                rv_item_commodity.adapter = ShowDemandItemAdapter(ArrayList(bean.specList
                        ?: ArrayList()))
                ll_more.visibility = View.GONE
            }
            // Only type 0 gets the 代采 label; any other value, null included, falls to 代销.
            if (bean.type == 0) {
                tv_order_number.text = "代采需求单号：" + "${bean.num}"
            } else {
                tv_order_number.text = "代销需求单号：" + "${bean.num}"
            }
            // This counts the full spec list, not the shown rows: with 7 specs the text reads
            // 共7种货品 while 5 rows are listed.
            tv_goods_num.text = "共" + "${bean.specList?.size ?: 0}" + "种货品"

            // A null totalPrice passes null on to setDecimalValue.
            tv_offertotal.setDecimalValue(bean.totalPrice?.doubleValue())
            // States 0 and 1 both offer 关闭, which opens the closing dialog; state 3 links to the
            // order; states 2 and 4 hide the bottom bar, so the listener left over from an earlier
            // bind can't be reached.
            when (bean.state) {
                0 -> {
                    tv_state.text = "待分配"
                    ll_bottom.visibility = View.VISIBLE
                    tv_bottom_tip.text = "关闭"
                    tv_bottom_tip.setOnClickListener {
                        // A null id or type falls back to 0 before the dialog is built.
                        var id = bean.id ?: 0
                        var formType = bean.type ?: 0
                        showDialogObsolete(id, formType, context)
                    }
                }
                1 -> {
                    tv_state.text = "跟进中"
                    ll_bottom.visibility = View.VISIBLE
                    tv_bottom_tip.text = "关闭"
                    tv_bottom_tip.setOnClickListener {
                        var id = bean.id ?: 0
                        var formType = bean.type ?: 0
                        showDialogObsolete(id, formType, context)
                    }
                }
                2 -> {
                    tv_state.text = "待审核"
                    ll_bottom.visibility = View.GONE
                }
                3 -> {
                    tv_state.text = "已完成"
                    ll_bottom.visibility = View.VISIBLE
                    tv_bottom_tip.text = "查看订单"
                    tv_bottom_tip.setOnClickListener {
                        val bundle = Bundle()
                        bundle.putInt("orderId", bean.orderId ?: 0)
                        // The tapped button is passed as the view, while the "more" link passes
                        // itemView.
                        CommonUtil.startActivity(context as Activity, it, RequestOrderDetailsActivity::class.java, bundle)
                    }
                }
                4 -> {
                    tv_state.text = "已关闭"
                    ll_bottom.visibility = View.GONE
                }
            }

            // 将列表内的触摸事件交给条目处理
            rv_item_commodity.setOnTouchListener { view, event ->
                itemView.onTouchEvent(event)
            }

            // A tap anywhere else on the row opens the request details by id.
            setOnClickListener {
                val bundle = Bundle()
                bundle.putInt("id", bean.id ?: 0)
                CommonUtil.startActivity(context as Activity, it, RequestFormDetailsActivity::class.java, bundle)
            }
        }

        /**
         * One reason text per holder, shared by its dialog's listeners; each showDialogObsolete
         * call sets it again, so an earlier dialog's choice is not carried over.
         */
        var reason = ""

        /*
 *  关闭需求弹框
*/
        fun showDialogObsolete(id: Int, formType: Int, context: Context) {
            // A new dialog is built on each tap; it can be dismissed by back or by touching
            // outside, and then nothing is sent.
            val dialog = Dialog(context, R.style.DialogStyle)
            val inflate = LayoutInflater.from(context).inflate(R.layout.dialog_obsolete, null)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            val window = dialog.window
            //居中
            window!!.setGravity(Gravity.CENTER)
            //设置属性
            val params = window.attributes
            //设置透明背景
            window.decorView.setBackgroundColor(context.resources.getColor(R.color.transparent))
            // Zero padding on the transparent decor view lets the inflated layout set the dialog's
            // size, which WRAP_CONTENT then follows.
            window.decorView.setPadding(0, 0, 0, 0)
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = params
            dialog.setContentView(inflate)
            dialog.show()
            // The first selection is the default cancel reason, which matches what tapping
            // ll_cancel_inquiry sets.
            if (formType == 0) {
                reason = "取消代采需求单"
            } else {
                reason = "取消代销需求单"
            }
            // These views are looked up in the inflated layout, which is already the dialog's
            // content after show.
            val ll_cancel_inquiry: LinearLayout = inflate.findViewById(R.id.ll_cancel_inquiry)
            val ll_other_inquiry: LinearLayout = inflate.findViewById(R.id.ll_other_inquiry)
            val et_other_reason: EditText = inflate.findViewById(R.id.et_reason)
            val tv_obsolete_cancel: TextView = inflate.findViewById(R.id.tv_cancel)
            val tv_obsolete_ensure: TextView = inflate.findViewById(R.id.tv_confirm)
            val cb_cancel_obsolete: CheckBox = inflate.findViewById(R.id.cb_obsolete)
            val cb_obsolete_other: CheckBox = inflate.findViewById(R.id.cb_obsolete_other)
            val tv_text_num: TextView = inflate.findViewById(R.id.tv_text_num)
            val rl_et_other_reason: RelativeLayout = inflate.findViewById(R.id.rl_et_other_reason)
            val tv_default_reason: TextView = inflate.findViewById(R.id.tv_default_reason)
            tv_default_reason.text = reason
            //取消
            tv_obsolete_cancel.setOnClickListener {
                // The keyboard is closed before dismissing so it doesn't stay up over the list.
                CommonUtils.closeKeyboardDialog(context, et_other_reason)
                dialog.dismiss()
            }
            //确定
            tv_obsolete_ensure.setOnClickListener {
                // Only the "other" choice adds the typed text: typing 不需要了 sends 其他原因:不需要了, and an
                // empty box sends 其他原因: with nothing after the colon.
                if (reason == "其他原因") {
                    reason += ":" + et_other_reason.text
                }
                mPresenter.cancelDemand(id, reason)
                CommonUtils.closeKeyboardDialog(context, et_other_reason)
                dialog.dismiss()
            }
            ll_cancel_inquiry.setOnClickListener {
                cb_cancel_obsolete.isChecked = true
                cb_obsolete_other.isChecked = false
                // The selected row is made unclickable and the other clickable, so the two act as
                // a radio pair.
                ll_cancel_inquiry.isClickable = false
                ll_other_inquiry.isClickable = true
                rl_et_other_reason.setBackgroundResource(R.drawable.shape_button_gray_dd_bg_f5_line_bg)
                tv_text_num.setTextColor(Color.parseColor("#999999"))
                if (formType == 0) {
                    reason = "取消代采需求单"
                } else {
                    reason = "取消代销需求单"
                }
                // The input is disabled for the default reason; text typed earlier stays in the
                // box but is not sent.
                et_other_reason.isEnabled = false
                et_other_reason.isClickable = false
            }
            ll_other_inquiry.setOnClickListener {
                cb_obsolete_other.isChecked = true
                cb_cancel_obsolete.isChecked = false
                ll_cancel_inquiry.isClickable = true
                ll_other_inquiry.isClickable = false
                rl_et_other_reason.setBackgroundResource(R.drawable.shape_button_gray_dd_line_bg)
                // When switching to "other", the counter color is checked again for text already
                // typed: 50 or more characters turn it red, otherwise dark gray.
                if ((et_other_reason.text?.length ?: 0) >= 50) {
                    tv_text_num.setTextColor(Color.parseColor("#F53D3D"))
                } else {
                    tv_text_num.setTextColor(Color.parseColor("#333333"))
                }
                // This exact text is the marker that the confirm handler checks before appending
                // the typed text.
                reason = "其他原因"
                et_other_reason.isEnabled = true
                et_other_reason.isClickable = true
            }
            et_other_reason.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    // The counter shows the current length and turns red at 50 characters or more;
                    // it is only updated when the text changes.
                    if ((s?.length ?: 0) >= 50) {
                        tv_text_num.setTextColor(Color.parseColor("#F53D3D"))
                    } else {
                        tv_text_num.setTextColor(Color.parseColor("#333333"))
                    }
                    tv_text_num.text = "${s?.length ?: 0}"
                }

                override fun afterTextChanged(s: Editable?) {
                }
            })
        }
    }

}
