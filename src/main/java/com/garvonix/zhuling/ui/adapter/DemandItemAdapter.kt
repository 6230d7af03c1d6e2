/*
 * A RecyclerView adapter that shows an editable list of demand rows, each with a goods name, spec,
 * quantity, unit price and unit, read from the mutable data list. Each bind sets up the row's
 * fields through EditTextWatcherAssist, and every text change is passed to a caller-supplied
 * lambda with the row index and the current text. The adapter never writes to data itself, so
 * callers must update the list and notify the adapter. Quantity and price are both capped at
 * 9999999 before they are forwarded.
 */
package com.garvonix.zhuling.ui.adapter

import android.graphics.Color
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.DemandVo
import com.garvonix.zhuling.widget.EditTextWatcherAssist

import java.util.ArrayList

/**
 * Every edit callback receives the row index plus the field text, and an empty string means the
 * field was cleared. The add and delete callbacks receive only the index.
 */
class DemandItemAdapter(
    var data: ArrayList<DemandVo>,
    var itemEditNameClick: (position: Int, text: String) -> Unit,
    var itemEditSpecClick: (position: Int, text: String) -> Unit,
    var itemEditNumClick: (position: Int, text: String) -> Unit,
    var itemEditPriceClick: (position: Int, text: String) -> Unit,
    var itemEditUnitClick: (position: Int, text: String) -> Unit,
    var itemAddClick: (position: Int) -> Unit,
    var itemDeleteClick: (position: Int) -> Unit
) : RecyclerView.Adapter<DemandItemAdapter.RecyclerViewHolder>() {

    /**
     * The add and delete lambdas are copied in when the holder is created, so reassigning the
     * adapter's vars later does not reach holders that already exist.
     */
    inner class RecyclerViewHolder(
        itemView: View,
        var itemAddClick: (position: Int) -> Unit,
        var itemDeleteClick: (position: Int) -> Unit
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Every listener set here captures position at bind time, so after rows are inserted or
         * removed they must be rebound for the indices to match data again.
         */
        fun bind(position: Int) {
            itemView.findViewById<RelativeLayout>(R.id.ll_name).setOnClickListener {
                // The name is shown as plain text rather than edited in place, so tapping it only
                // signals the row and always passes empty text.
                itemEditNameClick(position, "")
            }
            // A null or empty name shows grey placeholder text; any other name is drawn in the
            // darker colour.
            if(data[position].goodsName.isNullOrEmpty()){
                itemView.findViewById<TextView>(R.id.et_name).text="请输入商品名称"
                itemView.findViewById<TextView>(R.id.et_name).setTextColor(Color.parseColor("#CCCCCC"))
            }else{
                itemView.findViewById<TextView>(R.id.et_name).text=data[position].goodsName
                itemView.findViewById<TextView>(R.id.et_name).setTextColor(Color.parseColor("#333333"))
            }
            updateSpecification(itemView.findViewById(R.id.et_spec), position)
            updateNum(itemView.findViewById(R.id.et_num), position)
            updatePrice(itemView.findViewById(R.id.et_unit_price), position)
            updateUnit(itemView.findViewById(R.id.et_unit), position)
            // The delete icon is hidden when a single row remains, so the last row cannot be
            // removed through its icon.
            if (data.size > 1) {
                itemView.findViewById<ImageView>(R.id.tv_delete_icon).visibility = View.VISIBLE
            } else {
                itemView.findViewById<ImageView>(R.id.tv_delete_icon).visibility = View.GONE
            }
            itemView.findViewById<ImageView>(R.id.tv_add_icon).setOnClickListener {
                itemAddClick.invoke(position)
            }
            itemView.findViewById<ImageView>(R.id.tv_delete_icon).setOnClickListener {
                itemDeleteClick.invoke(position)
            }
        }

    }

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_demand, parent, false)
        // The holder gets whichever add and delete lambdas the adapter holds at this moment.
        return RecyclerViewHolder(view, itemAddClick, itemDeleteClick)
    }

    /**
     * Builds its watcher the same way as the spec and unit fields: it logs the row, then forwards
     * the text, or "" when the field is empty.
     */
    fun updateName(et_name: EditText, position: Int) {
        EditTextWatcherAssist<String>().bindListener(
            data[position].goodsName,
            position, et_name
        ) { _, editText, pos, value ->
            if (!editText.text.isNullOrEmpty()) {
                Log.d(
                    "updatename",
                    "----${pos}-------${data[pos].goodsName}----${editText.tag}------${editText.text.toString()}"
                )
                itemEditNameClick(pos, editText.text.toString())
            } else {
                itemEditNameClick(pos, "")
            }
        }
    }

    fun updateSpecification(et_spec: EditText, position: Int) {
        EditTextWatcherAssist<String>().bindListener(
            data[position].specName,
            position, et_spec
        ) { _, editText, pos, value ->
            if (!editText.text.isNullOrEmpty()) {
                Log.d(
                    "updatespec",
                    "----${pos}-------${data[pos].specName}----${editText.tag}------${editText.text.toString()}"
                )
                itemEditSpecClick(pos, editText.text.toString())
            } else {
                itemEditSpecClick(pos, "")
            }
        }
    }

    fun updateNum(et_num: EditText, position: Int) {
        // A quantity that is null or zero starts the field empty so the hint shows; for example, 5
        // is shown as 5.
        EditTextWatcherAssist<Double>().bindListener(
            if (data[position].num ?: 0 == 0) "" else data[position].num ?: "",
            position, et_num
        ) { _, editText, pos, value ->
            if (!editText.text.isNullOrEmpty()) {
                // wait until the decimal part has been typed
                if (editText.text.toString().endsWith(".")) {
                    return@bindListener
                }
                // Typing 12345678 replaces the text with 9999999, moves the cursor to the end
                // (length 7) and shows a toast.
                if (editText.text.toString().toDouble() > 9999999) {
                    editText.setText(9999999.toString())
                    editText.setSelection(9999999.toString().length)
                    ToastUtil.showShort("数量最大为9999999，当前已经超过限制")
                }
                // This runs after the clamp, so the caller receives the capped text rather than
                // what was typed.
                itemEditNumClick(pos, editText.text.toString())
            } else {
                itemEditNumClick(pos, "")
            }
        }
    }

    fun updatePrice(et_price: EditText, position: Int) {
        EditTextWatcherAssist<Double>().bindListener(
            if (data[position].price ?: 0.0 == 0.0) "" else data[position].price ?: "",
            position, et_price
        ) { _, editText, pos, value ->
            if (!editText.text.isNullOrEmpty()) {
                if (editText.text.toString().endsWith(".")) {
                    return@bindListener
                }
                // Price uses the same 9999999 ceiling and cursor handling as quantity, with its
                // own message.
                if (editText.text.toString().toDouble() > 9999999) {
                    editText.setText(9999999.toString())
                    editText.setSelection(9999999.toString().length)
                    ToastUtil.showShort("价格最大为9999999元，当前已经超过限制")
                }
                // The forwarded text may be a clamped value but never ends with a dot.
                itemEditPriceClick(pos, editText.text.toString())
            } else {
                itemEditPriceClick(pos, "")
            }
        }
    }

    fun updateUnit(et_unit: EditText, position: Int) {
        // The unit is forwarded as raw text, with no numeric check or limit.
        EditTextWatcherAssist<Double>().bindListener(
            data[position].unit,
            position, et_unit
        ) { _, editText, pos, value ->
            if (!editText.text.isNullOrEmpty()) {
                Log.d(
                    "updatespec",
                    "----${pos}-------${data[pos].unit}----${editText.tag}------${editText.text.toString()}"
                )
                itemEditUnitClick(pos, editText.text.toString())
            } else {
                // A cleared unit field reports "" so the caller can blank the stored value.
                itemEditUnitClick(pos, "")
            }
        }
    }
}
