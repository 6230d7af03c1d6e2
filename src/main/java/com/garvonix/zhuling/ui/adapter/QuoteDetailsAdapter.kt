/*
 * Shows a list of inquiry specs as RecyclerView rows with image, name, spec, reference and
 * hoped-for price, quantity and unit. The constructor's status sets the row height, and only
 * status 2 shows the quote area. In that area, type 0 shows expectPrice read-only, and type 1
 * shows an edit box whose parsed text is written into the row's expectPrice and reported to the
 * listener. updateView changes type and mStatus and rebinds all rows. mStatus 2, 3, 4, 5 or -99
 * then overrides type and shows offerPrice read-only.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px

import com.bumptech.glide.Glide
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.InquirySpecsList

class QuoteDetailsAdapter(var mContext: Context,
                          var inquirySpecsList: List<InquirySpecsList>,
                          var status: Int,var type :Int
) :
    RecyclerView.Adapter<QuoteDetailsAdapter.RecyclerViewHolder>() {


    //报价状态
    var mStatus: Int = 0
    /**
     * Receives the row position each time typed text is parsed into expectPrice. afterTextChanged
     * calls it with !!.
     */
    var mOnItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_order_details,
                parent,
                false
            )
        )
    }

    /**
     * Both values take effect for every row, because notifyDataSetChanged makes all bound rows run
     * bind again.
     */
    fun updateView(inquirySpecsListType: Int, s: Int){
        this.type=inquirySpecsListType
        mStatus=s
        notifyDataSetChanged()
    }


    override fun getItemCount(): Int {
        return inquirySpecsList.size
    }

    override fun onBindViewHolder(
        holder: RecyclerViewHolder,
        position: Int
    ) {
        holder.bind(position)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.mOnItemClickListener = onItemClickListener
    }


    inner class RecyclerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        private var quoteWatcher: TextWatcher? = null
        /**
         * Holders are reused for other positions, so each call rereads every field from the list
         * at position instead of keeping values from an earlier row.
         */
        fun bind(position: Int) {
            Glide.with(mContext).load(inquirySpecsList[position].img)
                .into(itemView.findViewById<ImageView>(R.id.iv_item_image))
            itemView.findViewById<TextView>(R.id.tv_item_title).text =
                inquirySpecsList[position].goodsName
            itemView.findViewById<TextView>(R.id.tv_item_specification).text =
                inquirySpecsList[position].specName

            itemView.findViewById<DecimalTextView>(R.id.tv_item_reference_price).setDecimalValue(
                inquirySpecsList[position].referencePrice
            )


            itemView.findViewById<DecimalTextView>(R.id.tv_item_expected_price).setDecimalValue(
                inquirySpecsList[position].hopePrice
            )
            itemView.findViewById<TextView>(R.id.tv_item_number).text =
                "x" + inquirySpecsList[position].num
            itemView.findViewById<TextView>(R.id.tv_item_reference_nuit).text =
                "/" + inquirySpecsList[position].unit
            itemView.findViewById<TextView>(R.id.tv_item_expected_unit).text =
                "/" + inquirySpecsList[position].unit
            itemView.findViewById<TextView>(R.id.tv_item_quote_unit).text =
                "/" + inquirySpecsList[position].unit


            //根据状态设置条目高度
            if (status == 1) {
                // A status other than 1 or 2 leaves the height as inflated from the layout.
                val params = itemView.findViewById<RelativeLayout>(R.id.rl_root).layoutParams
                params.height = dp2px(GenApp.instance, 182f)
                itemView.findViewById<RelativeLayout>(R.id.rl_root).layoutParams = params
            } else if (status == 2) {
                val params = itemView.findViewById<RelativeLayout>(R.id.rl_root).layoutParams
                params.height = dp2px(GenApp.instance, 211f)
                itemView.findViewById<RelativeLayout>(R.id.rl_root).layoutParams = params
                //判断状态反显
                if (type == 0) {
                    itemView.findViewById<DecimalTextView>(R.id.tv_item_quote_price)
                        .setDecimalValue(inquirySpecsList[position].expectPrice)
                    itemView.findViewById<EditText>(R.id.ev_item_quote_price).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_item_quote_price).visibility =
                        View.VISIBLE
                }else if (type == 1) {
                    itemView.findViewById<EditText>(R.id.ev_item_quote_price).visibility = View.VISIBLE
                    itemView.findViewById<LinearLayout>(R.id.ll_item_quote_price).visibility = View.GONE
                    // Removes the watcher added by an earlier bind of this holder, so each
                    // EditText has at most one. Without this, every rebind would stack another
                    // watcher, and one keystroke would update the list and notify several times.
                    quoteWatcher?.let { itemView.findViewById<EditText>(R.id.ev_item_quote_price).removeTextChangedListener(it) }
                    itemView.findViewById<EditText>(R.id.ev_item_quote_price).addTextChangedListener(
                        object :TextWatcher{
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
                                // Reads adapterPosition when the edit happens rather than using
                                // the bound position, because the holder may now show another row.
                                // NO_POSITION means it is detached or waiting for layout.
                                val pos = adapterPosition
                                if (pos == RecyclerView.NO_POSITION) return
                                if(itemView.findViewById<EditText>(R.id.ev_item_quote_price).text.toString().length>0){
                                    // Empty text is skipped by the length check. Text that is not
                                    // a number, such as ".", returns before anything is stored.
                                    // For example, "12.5" stores 12.5 and then notifies the
                                    // listener with pos.
                                    inquirySpecsList[pos].expectPrice=itemView.findViewById<EditText>(R.id.ev_item_quote_price).text.toString().toDoubleOrNull() ?: return
                                    mOnItemClickListener!!.onClick(pos)
                                }

                            }

                        }.also { quoteWatcher = it }
                    )
                }


                //这些状态下只显示报价
                if (mStatus == 2 || mStatus == 3 || mStatus == 4||mStatus == 5 ||mStatus == -99) {
                    // This check runs after the type branch, so for these mStatus values it hides
                    // the edit box even when type is 1. A watcher added just before it stays
                    // attached.
                    itemView.findViewById<EditText>(R.id.ev_item_quote_price).visibility =
                        View.GONE
                    itemView.findViewById<LinearLayout>(R.id.ll_item_quote_price).visibility =
                        View.VISIBLE
                    itemView.findViewById<DecimalTextView>(R.id.tv_item_quote_price)
                        .setDecimalValue(inquirySpecsList[position].offerPrice)
                }
            }



        }
    }




    /**
     * In the code shown, onClick is called only from afterTextChanged, with the position of a row
     * whose expectPrice was just set.
     */
    interface OnItemClickListener {
        fun onClick(
            position: Int
        )
    }
}
