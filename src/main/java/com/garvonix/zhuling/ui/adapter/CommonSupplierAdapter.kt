/*
 * Binds one supplier row in a BaseHolderAdapter-based list. It fills in name, receiver and phone
 * and colours two status labels. Unlike ChooseSupplierAdapter, it has no selection, check box or
 * click handling.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.CommonSupplierList
import com.garvonix.zhuling.widget.adapter.BaseHolderAdapter

class CommonSupplierAdapter(context: Context, data: ArrayList<CommonSupplierList>) :
    BaseHolderAdapter<CommonSupplierList>(context, data) {
    /**
     * Looks up each view by id on every call instead of caching it. A status of 0 and an isUse of
     * 0 each get the first colour and label; any other value gets the second.
     */
    override fun onInitView(view: View, position: Int) {
        val item = dataList[position]
        view.findViewById<TextView>(R.id.tv_supplier_name).text = item.name
        view.findViewById<TextView>(R.id.tv_supplier_person).text = item.receiver
        view.findViewById<TextView>(R.id.tv_supplier_phone).text = item.phone

        if (item.status == 0){
            view.findViewById<TextView>(R.id.tv_supplier_status)
                .setTextColor(Color.parseColor("#1DAF1C"))
            view.findViewById<TextView>(R.id.tv_supplier_status).text = "已关联"
        }else{
            view.findViewById<TextView>(R.id.tv_supplier_status)
                .setTextColor(Color.parseColor("#ff0000"))
            view.findViewById<TextView>(R.id.tv_supplier_status).text = "未关联"
        }

        if (item.isUse == 0){
            view.findViewById<TextView>(R.id.tv_supplier_housed)
                .setTextColor(Color.parseColor("#1DAF1C"))
            view.findViewById<TextView>(R.id.tv_supplier_housed).text = "已入驻"
        }else{
            view.findViewById<TextView>(R.id.tv_supplier_housed)
                .setTextColor(Color.parseColor("#DF201F"))
            view.findViewById<TextView>(R.id.tv_supplier_housed).text = "未入驻"
        }
    }

    /**
     * Every position uses the same layout, so all the id lookups in onInitView resolve inside
     * item_supplier.
     */
    override fun getContentView(position: Int): Int {
        return R.layout.item_supplier
    }

}
