/*
 * Fills address rows in the item_address layout for the base holder adapter, with one AddressList
 * per position. Each row shows the receiver, the address and the phone number. A default tag
 * appears when `isDefault()` returns 1. A check icon appears when the row's id equals the integer
 * stored under the "address_id" preference. The edit icon opens EditAddressActivity, passing that
 * address's fields in a Bundle.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.ui.activity.EditAddressActivity
import com.garvonix.zhuling.widget.adapter.BaseHolderAdapter

class ShippingAddressAdapter(context: Context, data: ArrayList<AddressList>)  : BaseHolderAdapter<AddressList>(context,data){
    override fun onInitView(view: View, position: Int) {
        // `data` is captured by the click listener below, so the edit screen always gets this
        // position's address.
        val data = dataList[position]
        view.findViewById<TextView>(R.id.tv_address_name).text=data.recevier
        view.findViewById<TextView>(R.id.tv_address_detailed).text=data.address
        view.findViewById<TextView>(R.id.tv_address_phone).text=data.phone
        // Only the value 1 counts as default. The tag is GONE otherwise, so it takes no space in
        // the row.
        if(data.isDefault()==1){
            view.findViewById<TextView>(R.id.tv_tips_default).visibility = View.VISIBLE
        }else{
            view.findViewById<TextView>(R.id.tv_tips_default).visibility = View.GONE
        }
        // The preference is read again on every bind, so changing "address_id" shows up once rows
        // are rebound. An unselected icon is INVISIBLE, which keeps the row layout from shifting.
        val intConfig = GenApp.preferencesHelper.getIntConfig("address_id")
        if(data.id==intConfig){
            view.findViewById<ImageView>(R.id.iv_default).visibility = View.VISIBLE
        }else{
            view.findViewById<ImageView>(R.id.iv_default).visibility = View.INVISIBLE
        }
        // The Bundle keys here must match the keys EditAddressActivity reads.
        view.findViewById<ImageView>(R.id.iv_address_edit).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("name",data.recevier)
            bundle.putString("phone",data.phone)
            bundle.putString("address",data.address)
            bundle.putInt("isDefault",data.isDefault())
            bundle.putString("province",data.province)
            bundle.putString("city",data.city)
            bundle.putString("area",data.area)
            bundle.putInt("id",data.id)
            // The cast requires this row to have been inflated with an Activity context. The edit
            // icon view is also passed to the start call.
            CommonUtil.startActivity(view.context as Activity, view.findViewById(R.id.iv_address_edit),
                EditAddressActivity::class.java, bundle)
        }
    }

    override fun getContentView(position: Int): Int {
        return R.layout.item_address
    }


}
