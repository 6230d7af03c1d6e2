/*
 * Shows one editable row per SpecVo in data, with a name field, a price field and a delete button.
 * It reports user edits through the three constructor callbacks and never writes into data itself.
 * Binding a row hands each field to a new EditTextWatcherAssist, along with its starting text and
 * the row position. The listeners given to each assist turn non-empty input into callback calls
 * keyed by that position.
 */
package com.garvonix.zhuling.ui.adapter

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.SpecVo
import com.garvonix.zhuling.widget.EditTextWatcherAssist

class SpecItemAdapter(
    var data: ArrayList<SpecVo>,
    var itemEditSpecClick: (Int, String) -> Unit,
    var itemEditPriceClick: (Int, Double) -> Unit,
    var itemDeleteClick: (Int) -> Unit
) : RecyclerView.Adapter<SpecItemAdapter.RecyclerViewHolder>() {


    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_spec,
                parent,
                false
            ),
            itemEditSpecClick,
            itemEditPriceClick,
            itemDeleteClick
        )
    }

    /**
     * Seeds the field with the stored name. On each change, it passes the whole current text and
     * the row position to the adapter's itemEditSpecClick. An empty field is never reported, so
     * clearing the name sends nothing.
     */
    fun updateSpec(et_spec: EditText, position: Int) {
        val mEditTextWatcherAssist: EditTextWatcherAssist<String> =
            EditTextWatcherAssist<String>()
        mEditTextWatcherAssist.bindListener(
            data.get(position)?.name,
            position,
            et_spec,
            object : EditTextWatcherAssist.InputListener<String> {
                override fun onTextChanged(
                    s: CharSequence?,
                    editText: EditText?,
                    position: Int,
                    prams2: String?
                ) {
                    if (editText!!.text.length > 0) {
                        Log.d(
                            "updatespec",
                            "----" + position + "-------" + data?.get(position)?.name + "----" + editText.tag + "------" + editText.text.toString()
                        )
                        itemEditSpecClick(position, editText.text.toString())
                    }
                }
            })
    }

    /**
     * A price of 0.0 or a missing one starts the field empty rather than showing "0.0". Any other
     * value shows its string form, e.g. 12.5 as "12.5".
     */
    fun updatePrice(et_price: EditText, position: Int) {

        val mEditTextWatcherAssist2: EditTextWatcherAssist<Double> =
            EditTextWatcherAssist<Double>()
        mEditTextWatcherAssist2.bindListener(
            if ((data.get(position)?.price ?: 0.0) == 0.0) {
                ""
            } else {
                data.get(position)?.price ?: 0.0
            }.toString(),
            position,
            et_price,
            object : EditTextWatcherAssist.InputListener<Double> {
                override fun onTextChanged(
                    s: CharSequence?,
                    editText: EditText?,
                    position2: Int,
                    prams2: Double?
                ) {

                    // Only non-empty text that reads as a finished number reaches
                    // itemEditPriceClick.
                    if (editText!!.text.length > 0) {
                        // wait until the decimal part has been typed
                        if (editText.text.toString().endsWith(".")) {
                            return
                        }
                        // Values above the cap are clamped. Typing "12345678" rewrites the field
                        // to "9999999", puts the cursor after its 7 characters and shows a toast
                        // about the limit, and then 9999999.0 is what gets reported.
                        if (editText.text.toString().toDouble() > 9999999) {
                            editText.setText("9999999")
                            editText.setSelection("9999999".length)
                            ToastUtil.showShort("价格最大为9999999元，当前已经超过限制")
                        }

                        itemEditPriceClick(position2, editText.text.toString().toDouble())
                    }

                }
            })

    }

    /**
     * The holder keeps the callbacks it was given at creation, but only the delete button uses
     * them. The two fields go through the adapter's current properties via updateSpec and
     * updatePrice.
     */
    inner class RecyclerViewHolder(
        itemView: View,
        var itemEditSpecClick: (Int, String) -> Unit,
        var itemEditPriceClick: (Int, Double) -> Unit,
        var itemDeleteClick: (Int) -> Unit
    ) :
        RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {


            updateSpec(itemView.findViewById(R.id.et_spec),position)
            updatePrice(itemView.findViewById(R.id.et_price),position)
            // The click listener captures the position from this bind, so a delete reports the
            // index the row had when it was last bound.
            itemView.findViewById<FrameLayout>(R.id.fl_delete).setOnClickListener {
                itemDeleteClick.invoke(position)
            }


        }
    }

}
