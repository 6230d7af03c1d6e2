/*
 * Shows common suppliers in a RecyclerView and lets the user pick exactly one. The selection lives
 * in isClick, one flag per row. A row tap clears every flag, sets its own flag, refreshes all
 * rows, then reports the supplier to the listener. Each bind copies the row's flag onto its check
 * box. Rows with isUse 1 cannot be picked and only show a toast. The edit icon opens
 * EditCommonSupplierActivity with the supplier's fields as extras, and clearClick resets the
 * selection from outside.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.CommonSupplierList
import com.garvonix.zhuling.ui.activity.EditCommonSupplierActivity

class ChooseSupplierAdapter(
    var mContext: Context,
    var mCommonSupplierList: List<CommonSupplierList>
) :
    RecyclerView.Adapter<ChooseSupplierAdapter.RecyclerViewHolder>() {

    /**
     * When true, each bind first resets every selection flag, so every row then shows unchecked
     * until a later tap. Nothing in this class sets it.
     */
    var isFalse = false

    /**
     * One selection flag per supplier, matched by index with mCommonSupplierList. Its length is
     * fixed when the adapter is built, so assigning a new list does not resize it.
     */
    var isClick = Array(mCommonSupplierList.size) { false }

    /**
     * Optional callback. While it is null, a row tap still updates the selection but reports
     * nothing.
     */
    var mOnItemClickListener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onClick(position: Int, id: Int, name: String)
    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iv_edit_supplier: ImageView = itemView.findViewById(R.id.iv_edit_supplier)
        var cb_supplier_status: CheckBox = itemView.findViewById(R.id.cb_supplier_status)
        var tv_supplier_name: TextView = itemView.findViewById(R.id.tv_supplier_name)
        var tv_supplier_person: TextView = itemView.findViewById(R.id.tv_supplier_person)
        var tv_supplier_phone: TextView = itemView.findViewById(R.id.tv_supplier_phone)
        var tv_supplier_status: TextView = itemView.findViewById(R.id.tv_supplier_status)
        var tv_supplier_housed: TextView = itemView.findViewById(R.id.tv_supplier_housed)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val itemView: View = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_choose_supplier_list, parent, false)
        return RecyclerViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mCommonSupplierList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        // The lambda captures position when the row is bound and reads the supplier from the list
        // only when tapped. Note that the extra key openName carries the bankOpen field.
        holder.iv_edit_supplier.setOnClickListener {
            val intent1 = Intent(mContext, EditCommonSupplierActivity::class.java)
            intent1.putExtra("name", mCommonSupplierList[position].name)
            intent1.putExtra("receiver", mCommonSupplierList[position].receiver)
            intent1.putExtra("phone", mCommonSupplierList[position].phone)
            intent1.putExtra("status", mCommonSupplierList[position].status)
            intent1.putExtra("bankAccount", mCommonSupplierList[position].bankAccount)
            intent1.putExtra("bankName", mCommonSupplierList[position].bankName)
            intent1.putExtra("openName", mCommonSupplierList[position].bankOpen)
            intent1.putExtra("id", mCommonSupplierList[position].id)
            intent1.putExtra("isUse", mCommonSupplierList[position].isUse)
            mContext.startActivity(intent1)
        }
        holder.tv_supplier_name.text = mCommonSupplierList[position].name
        holder.tv_supplier_person.text = mCommonSupplierList[position].receiver
        holder.tv_supplier_phone.text = mCommonSupplierList[position].phone
        // A status of 0 gets the first colour and label. Any other value, including unexpected
        // codes, falls into the else branch.
        if (mCommonSupplierList[position].status == 0) {
            holder.tv_supplier_status.setTextColor(Color.parseColor("#1DAF1C"))
            holder.tv_supplier_status.text = "已关联"
        } else {
            holder.tv_supplier_status.setTextColor(Color.parseColor("#DF201F"))
            holder.tv_supplier_status.text = "未关联"
        }
        // The same two-way rule applies to isUse, which also decides below whether the row may be
        // selected.
        if (mCommonSupplierList[position].isUse == 0) {
            holder.tv_supplier_housed.setTextColor(Color.parseColor("#1DAF1C"))
            holder.tv_supplier_housed.text = "已入驻"
        } else {
            holder.tv_supplier_housed.setTextColor(Color.parseColor("#DF201F"))
            holder.tv_supplier_housed.text = "未入驻"
        }
        // Single-choice selection: a row with isUse 1 is refused. Otherwise all flags are cleared
        // and the tapped one is set before notifyDataSetChanged rebinds every row. The listener
        // then receives supplierId, not id.
        holder.itemView.setOnClickListener {
            if (mCommonSupplierList[position].isUse == 1) {
                ToastUtil.showShort("只能选择已入驻的供应商")
            } else {
                if (isClick.isNotEmpty()) {
                    for (index in 0 until isClick.size) {
                        isClick[index] = false
                    }
                    isClick[position] = true
                    notifyDataSetChanged()
                }
                if (mOnItemClickListener != null) {
                    mOnItemClickListener?.onClick(
                        position,
                        mCommonSupplierList[position].supplierId,
                        mCommonSupplierList[position].name
                    )
                }
            }
        }
        if (isFalse) {
            if (isClick.isNotEmpty()) {
                for (index in 0 until isClick.size) {
                    isClick[index] = false
                }
            }

        }
        // The check box is set on every bind because a recycled view keeps the previous row's
        // checked state. If the flag array is empty, the box is left as it was.
        if (isClick.isNotEmpty()) {
            if (isClick[position]) {
                holder.cb_supplier_status.isChecked = true
            } else {
                holder.cb_supplier_status.isChecked = false
            }
        }
    }

    /** 清除所有选中状态  */
    fun clearClick() {
        // Walks the list's indices rather than isClick's, so it relies on both having the same
        // length.
        for (index in mCommonSupplierList.indices) {
            isClick[index] = false
        }
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }
}
