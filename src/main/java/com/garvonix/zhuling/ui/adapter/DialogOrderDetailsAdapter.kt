/*
 * Lists inquiry spec lines and, unless type is 0, lets the user edit each line's quantity. Edits
 * are written straight into the matching InquirySpecsList entry's realNum and then reported
 * through mOnItemClickListener. The caller reads the updated values from the same list it passed
 * in. Each holder tracks the watcher it attached, so a rebind can detach it before filling the
 * field again.
 */
package com.garvonix.zhuling.ui.adapter

import android.annotation.SuppressLint
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.InquirySpecsList
import kotlinx.android.synthetic.main.item_dialog_order_details.view.*

class DialogOrderDetailsAdapter(
    var type: Int,
    var inquirySpecsList: List<InquirySpecsList>
) : RecyclerView.Adapter<DialogOrderDetailsAdapter.RecyclerViewHolder>() {

    var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_dialog_order_details, parent,
                false
            )
        )
    }

    override fun getItemCount(): Int = inquirySpecsList.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The watcher attached by the last bind, kept so the next bind can detach it.
         */
        private var watcher: TextWatcher? = null

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            itemView.apply {
                val inquirySpecsList = inquirySpecsList[position]
                tv_text_title.text = inquirySpecsList.goodsName
                tv_specification_tv.text = inquirySpecsList.specName
                tv_price_number.setDecimalValue(inquirySpecsList.referencePrice)
                tv_price_unit.text = "/${inquirySpecsList.unit}"
                goods_num.text = "x${inquirySpecsList.num}"
                // Type 0 shows the read-only count, and any other value shows the editable field.
                // Both are filled below, but only one is visible.
                if (type == 0) {
                    et_num.visibility = View.GONE
                    tv_num.visibility = View.VISIBLE
                } else {
                    et_num.visibility = View.VISIBLE
                    tv_num.visibility = View.GONE
                }
                // Detaching before setText stops a reused holder's old watcher from writing this
                // row's text into the previous row's realNum. Adding the new watcher only after
                // setText keeps binding itself from firing it.
                watcher?.let { et_num.removeTextChangedListener(it) }
                et_num.setText((inquirySpecsList.realNum ?: 0).toString())
                tv_num.text = (inquirySpecsList.realNum ?: 0).toString()
                //获取更改后的值，赋值给数组中的realNum
                et_num.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        // Empty text keeps the previous realNum. Text that does not parse as an
                        // Int also keeps it.
                        if (et_num.text.isNotEmpty()) {
                            // The adapter-qualified name is needed because the local val above
                            // shadows the list. Typing 1, then 2, then deleting both characters
                            // stores 1, 12, 1 and keeps 1. An out-of-range entry such as
                            // 99999999999 also keeps the last stored number.
                            this@DialogOrderDetailsAdapter.inquirySpecsList[position].realNum =
                                et_num.text.toString().toIntOrNull()
                                    ?: this@DialogOrderDetailsAdapter.inquirySpecsList[position].realNum
                        }
                        // Runs on every text change, including changes that leave realNum as it
                        // was, so the listener must be set before the user edits.
                        mOnItemClickListener!!.onClick(position)
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }
                }.also { watcher = it })
            }
        }
    }

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

}
