/*
 * Lists each spec in a CommodityDetail's goodsSpecs as a row with its name, unit price, unit and
 * an editable quantity that has minus and plus buttons. Whether a quantity is typed or changed
 * with a button, the new value is written into that spec, and then all specs are summed. The total
 * count goes to the outside number view and the total of number times price goes to the price
 * view, whose value is copied into totalprice. The CommodityDetail is shared state that every row
 * changes, and quantities are kept within 0 to 99999.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.garberio.appcore.util.toast.ToastUtil
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.pojo.SpecsList
import com.garvonix.zhuling.widget.EditTextWatcherAssist

//产品规格适配器
class DialogSpecificationAdapter(
    var specificationList: CommodityDetail,
    var number: TextView,
    var price: DecimalTextView
) : RecyclerView.Adapter<DialogSpecificationAdapter.RecyclerViewHolder>() {

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {
            itemView.apply {
                findViewById<TextView>(R.id.tv_item_formate).text = specificationList.goodsSpecs[position].name

                findViewById<DecimalTextView>(R.id.tv_item_price).decimalValue = specificationList.goodsSpecs[position].price

                findViewById<TextView>(R.id.tv_item_unit).text = " / ${specificationList.unit}"

                // Each bind creates a new EditTextWatcherAssist with the spec's stored number and
                // this row's position, so text changes in the field are routed to setEdit.
                EditTextWatcherAssist<Int>()
                    .bindListener(specificationList.goodsSpecs[position].number.toString(), position, findViewById(R.id.et_amount), object : EditTextWatcherAssist.InputListener<Int> {
                        override fun onTextChanged(s: CharSequence?, editText: EditText?, position: Int, parameter: Int?) {
                            setEdit(editText!!, position)
                        }
                    })

                findViewById<ImageView>(R.id.bt_decrease).setOnClickListener() {
                    val editWatcherAssist = EditTextWatcherAssist<Int>()
                    var amount = findViewById<EditText>(R.id.et_amount).text.toString()
                    // A blank field counts as 0, so pressing minus on it gives -1, which fails the
                    // check below and shows the "minimum is 0" toast.
                    amount = if (amount.isEmpty()) "0" else amount
                    var result = amount.toInt() - 1
                    if (result >= 0) {
                        editWatcherAssist.bindListener(result.toString(), position, findViewById(R.id.et_amount), object : EditTextWatcherAssist.InputListener<Int> {
                            override fun onTextChanged(s: CharSequence?, editText: EditText?, position: Int, parameter: Int?) {
                                setEdit(editText!!, position);
                            }
                        })

                        // The spec is updated before the loop so the new quantity is part of the
                        // totals.
                        specificationList.goodsSpecs[position].number = result

                        // The totals are recomputed over all specs. For example, specs (2 at 10.0)
                        // and (3 at 1.5) give number_ 5 and price_ 2*10.0 + 3*1.5 = 24.5.
                        var number_ = 0
                        var price_ = 0.0
                        for (specsList in specificationList.goodsSpecs) {
                            number_ += specsList.number
                            price_ += specsList.number * specsList.price
                        }
                        number.text = number_.toString()
                        price.decimalValue = price_
                        // totalprice is read back from the price view, so it holds whatever
                        // decimalValue returns after the assignment.
                        specificationList.totalprice = price.decimalValue
                    } else {
                        ToastUtil.showShort("最小数量为0")
                    }
                }

                findViewById<ImageView>(R.id.bt_increase).setOnClickListener() {
                    val editWatcherAssist = EditTextWatcherAssist<Int>()
                    var amount = findViewById<EditText>(R.id.et_amount).text.toString()
                    amount = if (amount.isEmpty()) "0" else amount
                    var result = amount.toInt() + 1

                    // At 99999 a further press gives 100000, so the spec is left unchanged and the
                    // "maximum is 99999" toast is shown.
                    if (result <= 99999) {
                        editWatcherAssist.bindListener(result.toString(), position, findViewById(R.id.et_amount), object : EditTextWatcherAssist.InputListener<Int> {
                            override fun onTextChanged(s: CharSequence?, editText: EditText?, position: Int, parameter: Int?) {
                                setEdit(editText!!, position);
                            }
                        })

                        specificationList.goodsSpecs[position].number = result

                        var number_ = 0
                        var price_ = 0.0
                        for (specsList in specificationList.goodsSpecs) {
                            number_ += specsList.number
                            price_ += specsList.number * specsList.price
                        }
                        number.text = number_.toString()
                        price.decimalValue = price_
                        specificationList.totalprice = price.decimalValue
                    } else {
                        ToastUtil.showShort("最大数量为99999")
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        // Totals are computed each time a holder is created, so the outside views show the initial
        // sums when the list first lays out. This path does not write totalprice.
        var number_ = 0
        var price_ = 0.0
        for (specsList in specificationList.goodsSpecs) {
            number_ += specsList.number
            price_ += specsList.number * specsList.price
        }
        number.text = number_.toString()
        price.decimalValue = price_
        val view = LayoutInflater.from(parent.context).inflate(R.layout.dialog_inquiry_item, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int = specificationList.goodsSpecs.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }

    fun setEdit(editText: EditText, position: Int) {
        // Blank or whitespace-only text is read as 0.
        val value = editText.text.toString().trim().let { it.ifEmpty{"0"}.toInt() }
        // An out-of-range value only rewrites the field to the nearest bound. The spec and the
        // totals are not touched in this call.
        if (value > 99999) {
            editText.setText("99999")
        } else if (value < 0) {
            editText.setText("0")
        } else {
            specificationList.goodsSpecs[position].number = value
            var number_ = 0
            var price_ = 0.0
            for (specsList in specificationList.goodsSpecs) {
                number_ += specsList.number
                price_ += (specsList.number * specsList.price)
            }

            number.text = number_.toString()
            price.decimalValue = price_
            specificationList.totalprice = price.decimalValue
        }
    }
}
