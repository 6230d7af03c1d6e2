/*
 * Shows a list of CartSpecVos rows, each with price, unit, name, a selection checkbox and a
 * quantity editor. onBindViewHolder fills a recycled row from cartSpecVos[position] and wires its
 * decrease and increase buttons and its text watcher. All three write the new quantity straight
 * back into that element's num and then notify mOnItemItemClickListener. The listener therefore
 * has to be set before users touch any row.
 */
package com.garvonix.zhuling.ui.adapter

import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.toast.ToastUtil

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.CartSpecVos

/**
 * Takes the items, a flag for whether the quantity controls are shown, and a unit string that each
 * row prints after a slash.
 */
class OrderFragmentItemAdapter(
    var cartSpecVos: List<CartSpecVos>,
    var mIsHide: Boolean,
    var unit: String
) : RecyclerView.Adapter<OrderFragmentItemAdapter.RecyclerViewHolder>() {

    interface OnItemItemClickListener {
        fun onClick(position: Int)
        fun onDecrease()
        fun onIncrease()
    }

    /**
     * Stays null until setOnItemClickListener runs. Every click handler and the watcher
     * dereference it with !!, so it must be set first.
     */
    var mOnItemItemClickListener: OnItemItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_home_order, parent, false)
        )
    }


    override fun getItemCount(): Int {
        return cartSpecVos.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.tv_item_price.decimalValue = cartSpecVos[position].price
        holder.tv_item_unit.text = "/$unit"
        // The watcher from an earlier bind is removed first, so setting this text neither stores a
        // value nor calls onIncrease.
        holder.amountWatcher?.let { holder.et_amount.removeTextChangedListener(it) }
        holder.et_amount.text = Editable.Factory.getInstance().newEditable(cartSpecVos[position].num.toString())
        holder.tv_item_formate.text = cartSpecVos[position].name
        holder.cb_selected.isChecked = cartSpecVos[position].isSelect

        holder.rl_item.setOnClickListener {
            mOnItemItemClickListener!!.onClick(position)
        }

        holder.decrease.setOnClickListener {
            // Text that does not parse counts as 0. A successful press also sets the text, which
            // fires this row's watcher, so num is stored again and onIncrease is called as well.
            val quantity = (holder.et_amount.text.toString().toIntOrNull() ?: 0) - 1
            // Keeps the floor at 1 for the button. For example, text "1" gives 0, so a toast is
            // shown and num stays 1. onDecrease is still called either way.
            if (quantity > 0) {
                holder.et_amount.text = Editable.Factory.getInstance().newEditable(quantity.toString())
                cartSpecVos[position].num = quantity
            } else ToastUtil.showShort("最小数量为1")
            mOnItemItemClickListener!!.onDecrease()
        }
        holder.increase.setOnClickListener {
            val quantity = (holder.et_amount.text.toString().toIntOrNull() ?: 0) + 1
            // The bound is inclusive: the button stops at 99999, the same maximum as typing.
            if (quantity<=99999) {
                holder.et_amount.text = Editable.Factory.getInstance().newEditable(quantity.toString())
                cartSpecVos[position].num= quantity
            } else ToastUtil.showShort("最大数量为99999")
            mOnItemItemClickListener!!.onIncrease()
        }
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Empty text counts as 0. Text that fails to parse becomes -1 if it starts with
                // "-", otherwise 100000, so it always falls into a clamping branch.
                val s = holder.et_amount.text.toString().trim().run {
                    if (isEmpty()) "0"
                    else this
                }.let { it.toIntOrNull() ?: if (it.startsWith("-")) -1 else 100000 }
                // Out-of-range text is replaced rather than stored. The setText re-enters this
                // watcher, which then stores the clamped value. For example, "123456" becomes
                // "99999", and "-3" becomes "0", so typing can store 0 where the buttons cannot.
                if (s > 99999) {
                    holder.et_amount.setText("99999")
                } else if (s < 0) {
                    holder.et_amount.setText("0")
                } else {
                    cartSpecVos[position].num = s
                    mOnItemItemClickListener!!.onIncrease()
                }
            }
        }
        holder.et_amount.addTextChangedListener(watcher)
        // Kept on the holder so the next bind of this view can detach the watcher before reusing
        // it.
        holder.amountWatcher = watcher

        // The quantity controls are shown when mIsHide is true and removed from layout when it is
        // false.
        if (mIsHide)
            holder.ll_compose_number.visibility = View.VISIBLE
        else
            holder.ll_compose_number.visibility = View.GONE
    }


    /**
     * Looks up each row's views once per inflated layout, so rebinding only changes their
     * contents.
     */
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tv_item_formate: TextView = itemView.findViewById(R.id.tv_item_formate)
        var tv_item_price: DecimalTextView = itemView.findViewById(R.id.tv_item_price)
        var tv_item_unit: TextView = itemView.findViewById(R.id.tv_item_unit)
        var et_amount: EditText = itemView.findViewById(R.id.et_amount)
        var cb_selected: CheckBox = itemView.findViewById(R.id.cb_selected)
        var rl_item: RelativeLayout = itemView.findViewById(R.id.rl_item)
        var decrease: ImageView = itemView.findViewById(R.id.iv_decrease)
        var increase: ImageView = itemView.findViewById(R.id.iv_increase)
        var ll_compose_number: LinearLayout = itemView.findViewById(R.id.ll_compose_number)
        var amountWatcher: TextWatcher? = null
    }

    fun setOnItemClickListener(listener: OnItemItemClickListener) {
        this.mOnItemItemClickListener = listener
    }
}
