/*
 * Lists cart items on an inquiry confirmation screen, one row per CartSpecVos, showing image,
 * name, quantity, reference price, spec and unit, plus an expected price that is either typed into
 * an EditText or shown read-only. InquiryType picks the mode: 0 shows the read-only expected-price
 * row, and any other value shows the editable field. isUpdate decides whether a rebind keeps each
 * item's expectPrice or zeroes it, and updateView sets both flags and rebinds every row. Each edit
 * writes the parsed price back into the shared list and then calls the registered
 * OnItemClickListener with the row position, so the listener should be set before users can type.
 */
package com.garvonix.zhuling.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.CartSpecVos

class CartConfirmInquiryAdapter(
    var mProductList: List<CartSpecVos>,
    var mContext: Context,
    var InquiryType: Int
) :
    RecyclerView.Adapter<CartConfirmInquiryAdapter.RecyclerViewHolder>() {
    /**
     * When false, every bind resets the item's expectPrice to 0.0, so rows lose entered prices
     * until updateView(true, ...) is called.
     */
    var isUpdate = false
    /**
     * Called after every text change in an expected-price field, not on taps.
     */
    var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick(position: Int)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_confirminquiry, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mProductList.size
    }

    /**
     * Both values are read inside bind, so notifyDataSetChanged is needed for rows already on
     * screen to pick up the new mode.
     */
    fun updateView(isUpdate: Boolean,InquiryType:Int) {
        this.isUpdate = isUpdate
        this.InquiryType = InquiryType
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    @SuppressLint("SetTextI18n")
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kept per holder so the listener added for the previously bound position can be detached
         * when this view is rebound.
         */
        private var mWatcher: TextWatcher? = null

        fun bind(position: Int) {
            // Removing the old watcher first matters: otherwise the setText calls below would fire
            // it and write into the item this view showed before, and watchers would pile up on
            // each rebind.
            mWatcher?.let { itemView.findViewById<EditText>(R.id.et_expect_price).removeTextChangedListener(it) }
            // 加载图片
            Glide.with(mContext)
                .load(mProductList[position].img)
                .into(itemView.findViewById<ImageView>(R.id.iv_item_image))
            itemView.findViewById<TextView>(R.id.tv_item_title).text =
                mProductList[position].goodsName
            itemView.findViewById<TextView>(R.id.tv_item_number).text =
                "x" + mProductList[position].num
            itemView.findViewById<DecimalTextView>(R.id.tv_item_reference_price).setDecimalValue(
                java.lang.Double.valueOf(mProductList[position].price)
            )
            itemView.findViewById<TextView>(R.id.tv_item_specification).text =
                mProductList[position].name
            itemView.findViewById<TextView>(R.id.tv_item_unit).text =
                "/" + mProductList[position].unit
            itemView.findViewById<TextView>(R.id.tv_item_expect_unit).text =
                "/" + mProductList[position].unit
            val id = mProductList[position].id


            // Type 0 hides and disables the input and shows the fixed expected-price row; any
            // other value does the reverse.
            if (InquiryType == 0) {
                itemView.findViewById<EditText>(R.id.et_expect_price)
                    .setEnabled(false) // 设置 EditText 为不可编辑的

                itemView.findViewById<EditText>(R.id.et_expect_price)
                    .setVisibility(View.GONE) // 隐藏 EditText

                itemView.findViewById<LinearLayout>(R.id.ll_item_expect_price)
                    .setVisibility(View.VISIBLE) // 显示 TextView

            } else {
                itemView.findViewById<EditText>(R.id.et_expect_price)
                    .setEnabled(true) // 设置 EditText 为可编辑的

                itemView.findViewById<EditText>(R.id.et_expect_price)
                    .setVisibility(View.VISIBLE) // 显示 EditText

                itemView.findViewById<LinearLayout>(R.id.ll_item_expect_price)
                    .setVisibility(View.GONE) // 隐藏 TextView

            }
            if (isUpdate) {

                // A price of 0.0 is shown as an empty field rather than "0.0"; a stored 12.5 shows
                // as "12.5".
                itemView.findViewById<EditText>(R.id.et_expect_price)
                    .setText(if (mProductList[position].expectPrice != 0.0) mProductList[position].expectPrice.toString() else "")
                itemView.findViewById<DecimalTextView>(R.id.tv_expect_price).setDecimalValue(
                    java.lang.Double.valueOf(mProductList[position].expectPrice)
                )



            } else {
                // Clears the stored price on the shared item as well as in the view, so later
                // reads of the list see 0.0 too.
                mProductList[position].expectPrice = 0.00
                itemView.findViewById<EditText>(R.id.et_expect_price)
                    .setText(if (mProductList[position].expectPrice != 0.0) mProductList[position].expectPrice.toString() else "")
                itemView.findViewById<DecimalTextView>(R.id.tv_expect_price).setDecimalValue(
                    java.lang.Double.valueOf(mProductList[position].expectPrice)
                )
            }


            // 添加 TextWatcher 监听输入框的文本变化
            mWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(
                        s: CharSequence,
                        start: Int,
                        before: Int,
                        count: Int
                    ) {
                    }

                    override fun afterTextChanged(s: Editable) {
                        if ((itemView.findViewById<View>(R.id.et_expect_price) as EditText).getText().length > 0) {
                            mProductList[position].expectPrice =
                                (itemView.findViewById<View>(R.id.et_expect_price) as EditText).getText()
                                    .toString().toDoubleOrNull() ?: mProductList[position].expectPrice
                        }
                        // Fires for every change, including one that empties the field and leaves
                        // expectPrice as it was.
                        mOnItemClickListener!!.onClick(position)
                    }
            }
            // Attached only after the text is set above, so binding itself does not trigger the
            // watcher.
            itemView.findViewById<EditText>(R.id.et_expect_price)
                .addTextChangedListener(mWatcher)
        }

    }


    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }
}
