/*
 * Declares view callbacks for an AddressList list and a no-argument deleteAddressSuccess hook.
 */
package com.garvonix.zhuling.ui.mvpview

import cn.garberio.appcore.ui.base.MvpView
import com.garvonix.zhuling.pojo.AddressList

interface ShippingAddressMvpView : MvpView {
    fun getAddressListSuccess(addressList: List<AddressList>)
    fun deleteAddressSuccess()
}
