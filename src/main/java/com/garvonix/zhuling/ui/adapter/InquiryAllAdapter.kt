/*
 * Renders each inquiry as a card in a RecyclerView, with a nested list of its specs, a shop name,
 * a goods count and a total. The adapter-level status (1 or 2) together with each item's own
 * status decides the status label and which bottom buttons show. Only adapter status 1 wires up
 * actions. These actions are voiding through a reason dialog, opening the quotation screen, or
 * confirming a repeat inquiry, and each is forwarded to the shared InquiryAllFragmentPresenter. A
 * tap on the whole row opens a detail screen, also chosen by the adapter status. inquiryList,
 * mPresenter and status are read live by every holder, while the void reason is kept per holder.
 */
package com.garvonix.zhuling.ui.adapter

import android.annotation.SuppressLint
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
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.CommonUtil

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.InquiryList
import com.garvonix.zhuling.ui.activity.InquiryQuoteDetailsActivity
import com.garvonix.zhuling.ui.activity.QuoteDetailsActivity
import com.garvonix.zhuling.ui.activity.SeeQuotationActivity
import com.garvonix.zhuling.ui.presenter.InquiryAllFragmentPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

/**
 * 全部 询价单列表
 */
class InquiryAllAdapter(
    var inquiryList: List<InquiryList>,
    var mPresenter: InquiryAllFragmentPresenter,
    var status: Int
) :
    RecyclerView.Adapter<InquiryAllAdapter.RecyclerViewHolder>() {

    /**
     * attachToRoot is false because RecyclerView attaches the row itself; each holder uses the
     * single item_inquiry_all layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // 填充子项布局并创建一个ViewHolder对象
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_inquiry_all,
                parent, false
            )
        )
    }

    /**
     * Row count is read from whatever list inquiryList holds at the time of the call.
     */
    override fun getItemCount(): Int {
        return inquiryList.size
    }

    /**
     * The position passed here is captured by every click listener that bind sets, so those
     * listeners act on the item at this position.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // 调用ViewHolder的bind方法，传入要绑定的数据对象
        holder.bind(position)
    }

    /**
     * Declared inner so it can read the adapter's inquiryList, status and mPresenter without
     * copying them.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This is held per view holder and reset each time a void dialog is opened from it. If the user
         * confirms without tapping either row, "取消询价" is sent.
         */
        var reason = "取消询价"

        /**
         * Each call first resets the bottom bar to visible and the notice block to hidden, then
         * the when below adjusts both. The bottom bar is finally forced hidden when the adapter
         * status is 2.
         */
        @SuppressLint("UseCompatLoadingForDrawables")
        fun bind(position: Int) {
            val context = itemView.context
            // A new vertical LinearLayoutManager and InquiryAllItemAdapter are set on every bind,
            // so the nested list always shows this item's inquirySpecsList.
            val gridLayoutManager = LinearLayoutManager(context)
            itemView.findViewById<RecyclerView>(R.id.rv_item_commodity).layoutManager =
                gridLayoutManager
            val commodity = inquiryList[position].inquirySpecsList
            itemView.findViewById<RecyclerView>(R.id.rv_item_commodity).adapter =
                InquiryAllItemAdapter(commodity, itemView.context)

            // The tv_order_number view displays the shop name, not an order number.
            itemView.findViewById<TextView>(R.id.tv_order_number).text =
                inquiryList[position].shopName
            // The count is suffixed with its unit, so num 3 shows "3种货品".
            itemView.findViewById<TextView>(R.id.tv_goods_num).text =
                "${inquiryList[position].num}种货品"
            itemView.findViewById<DecimalTextView>(R.id.tv_offertotal).setDecimalValue(
                inquiryList[position].total
            )
            // These defaults are set before the status branch so that a recycled row does not keep
            // the notice block or a hidden bottom bar from its previous item.
            itemView.findViewById<LinearLayout>(R.id.ll_left).visibility = View.GONE
            itemView.findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.VISIBLE
            /*-99:已作废 1:待审核 2:报价中 3:待接单 4:已完成 5:已忽略*/
            when (inquiryList[position].status) {
                // Item status 1 with adapter status 1 shows a single void button, which is
                // tv_invalid with the grey outline.
                1 -> {
                    if (status == 1) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "待审核"
                        itemView.findViewById<TextView>(R.id.tv_again_inquiry).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.tv_invalid).visibility = View.VISIBLE

                        itemView.findViewById<TextView>(R.id.tv_invalid).text = "作废"
                        itemView.findViewById<TextView>(R.id.tv_invalid)
                            .setBackgroundResource(R.drawable.shape_button_graycc_line_bg)

                        // Opens the void-reason dialog for this item's id; the presenter is only
                        // called once the dialog is confirmed.
                        itemView.findViewById<TextView>(R.id.tv_invalid).setOnClickListener {
                            showDialogObsolete(inquiryList[position].id, itemView.context)
                        }
                    } else if (status == 2) {
                        // With adapter status 2, only the label is set, and it differs from the
                        // status 1 wording; the buttons stay untouched because the bar is hidden
                        // later.
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "待报价"
                    }
                }
                // Item status 2 shows two buttons. tv_when_i_sign becomes the void button and
                // tv_invalid becomes "查看报价".
                2 -> {
                    if (status == 1) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "报价中"
                        itemView.findViewById<TextView>(R.id.tv_again_inquiry).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_invalid).visibility =
                            View.VISIBLE

                        itemView.findViewById<TextView>(R.id.tv_when_i_sign).text = "作废"
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign)
                            .setBackgroundResource(R.drawable.shape_button_graycc_line_bg)

                        itemView.findViewById<TextView>(R.id.tv_invalid).text = "查看报价"
                        itemView.findViewById<TextView>(R.id.tv_invalid)
                            .setBackgroundResource(R.drawable.shape_button_black_line_bg)
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign)
                            .setOnClickListener {
                                //询价作废
                                showDialogObsolete(inquiryList[position].id, itemView.context)
                            }
                        itemView.findViewById<TextView>(R.id.tv_invalid).setOnClickListener {
                            //查看报价
                            quotation(position, itemView.context,itemView)
                        }

                        // The notice block is shown only when notice is non-null. It must be a
                        // comma-separated string with at least four parts whose second and fourth
                        // parts parse as Int, otherwise split or toInt throws here.
                        val notice = inquiryList[position].notice
                        if (notice != null) {
                            itemView.findViewById<LinearLayout>(R.id.ll_left).visibility =
                                View.VISIBLE
                            // The first part is shown as is, and the response count is the sum of
                            // parts 1 and 3. For example, "5,2,1,3" shows "5" and "5" (2+3), and
                            // part 2 is not displayed.
                            val split = notice.split(",")
                            itemView.findViewById<TextView>(R.id.have_informed).text =
                                split[0]
                            itemView.findViewById<TextView>(R.id.have_respond).text =
                                (split[1].toInt() + split[3].toInt()).toString()
                        }
                    } else if (status == 2) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "待下单"
                    }
                }
                // Item status 3 shows only tv_when_i_sign, relabelled "查看报价" with the black
                // outline; tv_invalid is hidden.
                3 -> {
                    if (status == 1) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "待接单"
                        itemView.findViewById<TextView>(R.id.tv_again_inquiry).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_invalid).visibility = View.GONE
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign).text = "查看报价"
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign)
                            .setBackgroundResource(R.drawable.shape_button_black_line_bg)

                        itemView.findViewById<TextView>(R.id.tv_when_i_sign)
                            .setOnClickListener {
                                quotation(position, itemView.context, itemView)
                            }
                    } else if (status == 2) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "待接单"
                    }
                }
                // Item status 4 shows tv_again_inquiry as "查看报价" and tv_invalid as "再次询价".
                // tv_when_i_sign is hidden.
                4 -> {
                    if (status == 1) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "已完成"
                        itemView.findViewById<TextView>(R.id.tv_again_inquiry).visibility =
                            View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_invalid).visibility = View.VISIBLE
                        itemView.findViewById<TextView>(R.id.tv_when_i_sign).visibility =
                            View.GONE
                        itemView.findViewById<TextView>(R.id.tv_again_inquiry).text = "查看报价"
                        itemView.findViewById<TextView>(R.id.tv_again_inquiry)
                            .setBackgroundResource(R.drawable.shape_button_graycc_line_bg)

                        itemView.findViewById<TextView>(R.id.tv_invalid).text = "再次询价"
                        itemView.findViewById<TextView>(R.id.tv_invalid)
                            .setBackgroundResource(R.drawable.shape_button_black_line_bg)

                        itemView.findViewById<TextView>(R.id.tv_again_inquiry)
                            .setOnClickListener {
                                quotation(position, itemView.context, itemView)
                            }

                        itemView.findViewById<TextView>(R.id.tv_invalid).setOnClickListener {
                            // The first callback asks the presenter to repeat the inquiry for this
                            // item id, and the second callback does nothing.
                            CommonDialog(itemView.context,
                             "是否再次询价",
                                {
                                    mPresenter.againInquiry(inquiryList[position].id)
                                }, {

                                }).show()
                        }

                    } else if (status == 2) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "已完成"
                    }
                }
                // For ignored (5) and voided (-99) items under adapter status 1, the whole bottom
                // bar is hidden because no action applies. Any other status value falls to the
                // empty else and keeps the defaults.
                5 -> {
                    if (status == 1) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "已忽略"
                        itemView.findViewById<RelativeLayout>(R.id.rl_bottom).visibility =
                            View.GONE
                    } else if (status == 2) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text =
                            "已忽略"
                    }
                }
                -99 -> {
                    if (status == 1) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "已作废"
                        itemView.findViewById<RelativeLayout>(R.id.rl_bottom).visibility =
                            View.GONE
                    } else if (status == 2) {
                        itemView.findViewById<TextView>(R.id.tv_inquiry_status).text = "已作废"
                    }
                }
                else -> {
                }
            }
            // 子列表的触摸事件交给列表项处理
            itemView.findViewById<RecyclerView>(R.id.rv_item_commodity)
                .setOnTouchListener { _, event ->
                    itemView.onTouchEvent(event)
                }

            // This runs after the when so that it overrides any bottom-bar visibility set there;
            // adapter status 2 never shows action buttons.
            if (status == 2) {
                itemView.findViewById<RelativeLayout>(R.id.rl_bottom).visibility = View.GONE
            }

            // A row tap goes through loadData, which picks the target screen from the adapter
            // status.
            itemView.setOnClickListener {
                // 处理列表项的点击事件
                loadData(position, itemView.context,itemView)
            }
        }

        /**
         * Opens SeeQuotationActivity with the item's id, status and notice. Null again or orderEnd
         * values are sent as 0, while notice is passed as is and may be null. The context must be
         * an Activity for the cast to succeed.
         */
        fun quotation(position: Int, context: Context,view: View) {
            val bundle = Bundle()
            bundle.putInt("inquiryId", inquiryList[position].id)
            bundle.putInt("inquiryStatus", inquiryList[position].status)
            bundle.putInt("again", inquiryList[position].again ?: 0)
            bundle.putString("notice", inquiryList[position].notice)
            bundle.putInt("orderEnd", inquiryList[position].orderEnd ?: 0)
            CommonUtil.startActivity(
                context as Activity,
                view,
                SeeQuotationActivity::class.java,
                bundle
            )
        }

        /**
         * Adapter status 1 opens InquiryQuoteDetailsActivity and status 2 opens
         * QuoteDetailsActivity, each given only inquiryId. Any other status value makes a row tap
         * do nothing.
         */
        fun loadData(position: Int, context: Context,view: View) {
            if (status == 1) {
                //全部询价有跳转
                val bundle = Bundle()
                bundle.putInt("inquiryId", inquiryList[position].id)
                CommonUtil.startActivity(
                    context as Activity,
                    view,
                    InquiryQuoteDetailsActivity::class.java,
                    bundle
                )
            } else if (status == 2) {
                //报价中跳转
                val bundle = Bundle()
                bundle.putInt("inquiryId", inquiryList[position].id)
                CommonUtil.startActivity(
                    context as Activity,
                    view,
                    QuoteDetailsActivity::class.java,
                    bundle
                )
            }
        }

        /**
         * The reason is reset to the default first, so a choice made in an earlier dialog on this
         * holder does not carry over.
         */
        fun showDialogObsolete(inquiryId: Int,context: Context) {
            reason = "取消询价"
            val dialog = Dialog(context, R.style.DialogStyle)
            var inflate = LayoutInflater.from(context).inflate(R.layout.dialog_obsolete, null)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setCancelable(true)
            val window = dialog.window
            // Centres the dialog window; the non-null assertion relies on a Dialog having a window
            // once it is constructed.
            window!!.setGravity(Gravity.CENTER or Gravity.CENTER)
            val wl = window.attributes
            // A transparent decor background, zero padding and WRAP_CONTENT size make the window
            // exactly as large as the inflated layout.
            window.decorView.setBackgroundColor(context.resources.getColor(R.color.transparent))
            window.decorView.setPadding(0, 0, 0, 0)
            wl.width = ViewGroup.LayoutParams.WRAP_CONTENT
            wl.height = ViewGroup.LayoutParams.WRAP_CONTENT
            window.attributes = wl
            dialog.setContentView(inflate)
            // The child views are looked up on the already-inflated layout, so doing this after
            // show still finds them.
            dialog.show()
            val llCancelInquiry = inflate.findViewById<LinearLayout>(R.id.ll_cancel_inquiry)
            val llOtherInquiry = inflate.findViewById<LinearLayout>(R.id.ll_other_inquiry)
            val tvRemarks = inflate.findViewById<EditText>(R.id.et_reason)
            val tvCancel = inflate.findViewById<TextView>(R.id.tv_cancel)
            val tvConfirm = inflate.findViewById<TextView>(R.id.tv_confirm)
            val cbObsolete = inflate.findViewById<CheckBox>(R.id.cb_obsolete)
            val cbObsoleteOther = inflate.findViewById<CheckBox>(R.id.cb_obsolete_other)

            // Cancel only closes the dialog; the presenter is not called.
            tvCancel.setOnClickListener {
                dialog.dismiss()
            }
            // When the other-reason row was chosen, the typed remark is appended after a colon,
            // for example "其他原因" with remark "late" sends "其他原因:late". An empty remark leaves a
            // trailing colon.
            tvConfirm.setOnClickListener {
                if (reason == "其他原因") {
                    reason += ":" + tvRemarks.text
                }
                mPresenter.obsoleteInquiry(inquiryId, reason)
                dialog.dismiss()
            }
            // The two rows act as a radio pair. The chosen row's checkbox is checked and the row
            // becomes unclickable, and the other row becomes clickable again. The remark field is
            // disabled for the default reason.
            llCancelInquiry.setOnClickListener {
                cbObsolete.isChecked = true
                cbObsoleteOther.isChecked = false
                llCancelInquiry.isClickable = false
                llOtherInquiry.isClickable = true
                reason = "取消询价"
                tvRemarks.isEnabled = false
                tvRemarks.isClickable = false
            }
            // Choosing the other reason enables the remark field; its text is read only when
            // confirm is pressed.
            llOtherInquiry.setOnClickListener {
                cbObsoleteOther.isChecked = true
                cbObsolete.isChecked = false
                llCancelInquiry.isClickable = true
                llOtherInquiry.isClickable = false
                reason = "其他原因"
                tvRemarks.isEnabled = true
                tvRemarks.isClickable = true
            }
        }
    }

}
