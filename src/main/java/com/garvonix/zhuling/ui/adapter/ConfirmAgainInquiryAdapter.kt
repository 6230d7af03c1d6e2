/*
 * Lists each entry of one InquiryDetails' inquirySpecsList in a RecyclerView and, when the
 * inquiry's type is non-zero, lets the user type an expected price for each row. bind fills the
 * row's image, count, reference price, names and units, chooses an editable or read-only price,
 * fills it from expectPrice, then attaches a new TextWatcher. Typed prices are written back into
 * mProductList and reported through OnItemClickListener with the row position. updateView switches
 * between showing stored prices and zeroing them, then rebinds every row.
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
import com.garvonix.zhuling.pojo.InquiryDetails

/**
 * Edits are written into the mProductList object itself, so any holder of the same InquiryDetails
 * sees the typed prices.
 */
class ConfirmAgainInquiryAdapter(var mProductList: InquiryDetails, var mContext: Context) :
    RecyclerView.Adapter<ConfirmAgainInquiryAdapter.RecyclerViewHolder>() {
    var mOnItemClickListener: OnItemClickListener? = null
    /**
     * When false, each bind sets that row's expectPrice to 0.0, so rows bound in this mode lose
     * any typed price.
     */
    var isUpdate = false

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_confirminquiry, parent, false)
        )
    }

    /**
     * One row per entry of inquirySpecsList; an empty list shows no rows.
     */
    override fun getItemCount(): Int = mProductList.inquirySpecsList.size

    /**
     * notifyDataSetChanged rebinds the rows, so passing false zeroes expectPrice for each row as
     * it is bound again.
     */
    fun updateView(update: Boolean) {
        this.isUpdate = update
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Kept so the next bind can detach this watcher before the holder is reused for another
         * position.
         */
        private var priceWatcher: TextWatcher? = null

        @SuppressLint("SetTextI18n")
        fun bind(position: Int) {
            // Detaching first keeps the setText calls below from firing the old watcher, which
            // would write into the previously bound position and call the listener.
            priceWatcher?.let {
                itemView.findViewById<EditText>(R.id.et_expect_price).removeTextChangedListener(it)
            }


            Glide.with(mContext)
                .load(mProductList.inquirySpecsList[position].img)
                .into(itemView.findViewById<ImageView>(R.id.iv_item_image))
            // The count gets an x prefix, so num 3 shows x3; both unit labels below get a leading
            // slash.
            itemView.findViewById<TextView>(R.id.tv_item_number).text = "x" + mProductList.inquirySpecsList[position].num
            itemView.findViewById<DecimalTextView>(R.id.tv_item_reference_price).decimalValue =
                mProductList.inquirySpecsList[position].referencePrice
            itemView.findViewById<TextView>(R.id.tv_item_title).text =
                mProductList.inquirySpecsList[position].goodsName
            itemView.findViewById<TextView>(R.id.tv_item_specification).text =
                mProductList.inquirySpecsList[position].specName
            itemView.findViewById<TextView>(R.id.tv_item_unit).text =
                "/" + mProductList.inquirySpecsList[position].unit
            itemView.findViewById<TextView>(R.id.tv_item_expect_unit).text =
                "/" + mProductList.inquirySpecsList[position].unit

            // A non-zero type shows the enabled price field and hides the read-only price row;
            // type 0 hides the field and shows only the read-only row.
            if (mProductList.type != 0) {
                itemView.findViewById<EditText>(R.id.et_expect_price).isEnabled = true
                itemView.findViewById<EditText>(R.id.et_expect_price).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.ll_item_expect_price).visibility = View.GONE

            } else {
                itemView.findViewById<EditText>(R.id.et_expect_price).isEnabled = false
                itemView.findViewById<EditText>(R.id.et_expect_price).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.ll_item_expect_price).visibility =
                    View.VISIBLE
            }

            // A stored 0.0 shows an empty field, while 12.5 shows "12.5"; the read-only view gets
            // the same number.
            if (isUpdate) {
                itemView.findViewById<EditText>(R.id.et_expect_price).setText(
                    if (mProductList.inquirySpecsList[position].expectPrice != 0.0) mProductList.inquirySpecsList[position].expectPrice.toString() else ""

                )
                itemView.findViewById<DecimalTextView>(R.id.tv_expect_price).decimalValue =
                    mProductList.inquirySpecsList[position].expectPrice
            } else {
                // Outside update mode the expected price is reset before display
                mProductList.inquirySpecsList[position].expectPrice = 0.0
                itemView.findViewById<EditText>(R.id.et_expect_price).setText(
                    if (mProductList.inquirySpecsList[position].expectPrice != 0.0) mProductList.inquirySpecsList[position].expectPrice.toString() else ""
                )
                itemView.findViewById<DecimalTextView>(R.id.tv_expect_price).decimalValue =
                    mProductList.inquirySpecsList[position].expectPrice
            }

            // A new watcher is built on each bind so it captures this position; it is added only
            // after setText, so filling the field does not report an edit.
            val watcher = object :
                TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence?,
                    start: Int,
                    before: Int,
                    count: Int
                ) {

                }

                override fun afterTextChanged(s: Editable?) {
                    // Empty or unparsable text leaves expectPrice at its last value. "7.25" stores
                    // 7.25.
                    if (itemView.findViewById<EditText>(R.id.et_expect_price).text.isNotEmpty()) mProductList.inquirySpecsList[position].expectPrice =
                        itemView.findViewById<EditText>(R.id.et_expect_price).text.toString()
                            .toDoubleOrNull() ?: mProductList.inquirySpecsList[position].expectPrice
                    // Runs after every edit, including ones that leave the value unchanged;
                    // setOnItemClickListener must be called before the user types, because the
                    // listener is read with !!.
                    mOnItemClickListener!!.onClick(position)
                }

            }
            priceWatcher = watcher
            itemView.findViewById<EditText>(R.id.et_expect_price).addTextChangedListener(watcher)
        }
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }

    /**
     * Only the position is passed; the receiver reads the new price from the list entry at that
     * position.
     */
    interface OnItemClickListener {
        fun onClick(position: Int)
    }


}
