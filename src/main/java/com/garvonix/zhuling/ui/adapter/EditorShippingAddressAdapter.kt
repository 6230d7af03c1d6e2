/*
 * Fills each item_address row from the AddressList at that position with the receiver, the address
 * and the phone.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.widget.adapter.BaseHolderAdapter

//编辑收货地址适配器
class EditorShippingAddressAdapter(context: Context,data:ArrayList<AddressList>):BaseHolderAdapter<AddressList>(context,data) {

    override fun onInitView(view: View, position: Int) {
        dataList[position].apply {
            view.findViewById<TextView>(R.id.tv_address_name).text = recevier
            view.findViewById<TextView>(R.id.tv_address_detailed).text = address
            view.findViewById<TextView>(R.id.tv_address_phone).text = phone
            // The default tag is shown only when isDefault is exactly 1. Any other value sets it
            // to GONE, and both branches set visibility explicitly.
            if (isDefault == 1){
                view.findViewById<TextView>(R.id.tv_tips_default).visibility = View.VISIBLE
            }else{
                view.findViewById<TextView>(R.id.tv_tips_default).visibility = View.GONE
            }
        }
    }

    override fun getContentView(position: Int): Int = R.layout.item_address

}
