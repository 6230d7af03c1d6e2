/*
 * Form for adding a delivery address. The region comes from a city picker dialog, whose selection
 * is kept in `province1`, `city1` and `district1` and shown in `tv_pcd_selected`. On save, the
 * activity checks name, phone and detail text in that order and passes all fields to
 * `AddAddressPresenter`. The presenter reports back through `addAddressSuccess`, which closes the
 * screen. `mPicker` must be initialised with this activity in `initViews` before
 * `dialogSetAddress` can show it.
 */
package com.garvonix.zhuling.ui.activity

import android.annotation.SuppressLint
import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.AddAddressMvpView
import com.garvonix.zhuling.ui.presenter.AddAddressPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_address.*

class AddAddressActivity : BaseActivity(),AddAddressMvpView {

    @Inject
    lateinit var mPresenter: AddAddressPresenter

    override fun getContentViewId(): Int = R.layout.activity_add_address

    override fun initViews() {
        tb_add_address.setNavigationOnClickListener { onBackPressed() }
        tb_add_address.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_add_address.text = "新增地址"
        mPicker.init(this)
        bt_save.setOnClickListener(this)
        tv_pcd_selected.setOnClickListener(this)

    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this@AddAddressActivity)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_pcd_selected ->{
                // The keyboard is closed first so it does not cover the picker dialog.
                CommonUtil.closeKeyboard(this)
                dialogSetAddress()
            }
            R.id.bt_save ->{
                val name = et_receiver_name.text.toString()
                val phone = rt_receiver_phone.text.toString()
                val address = et_address_details.text.toString()
                // The switch state is sent as an int: checked gives 1, unchecked gives 0.
                val isDefault = if (s_statue.isChecked) 1 else 0
                // Only the first empty field gets a toast before returning; for example, with both
                // name and phone blank, only the name message appears.
                if (name.isEmpty()){
                    ToastUtil.showShort("请填写收货人")
                    return
                }
                if (phone.isEmpty()){
                    ToastUtil.showShort("请填写手机号码")
                    return
                }
                if (address.isEmpty()){
                    ToastUtil.showShort("请填写详细地址")
                    return
                }
                // The `!!` checks only fail on null; the region fields start as empty strings and
                // change only in the picker's `onSelected`.
                mPresenter.addAddress(address, name, phone, isDefault, province1!!, city1!!, district1!!)
            }
        }
    }

    // These are written by the picker callback and read at save time; they keep the most recent
    // selection.
    var province1: String? = "" //省份
    var city1: String? = ""     //城市
    var district1: String? = "" //县区

    /**
     * 所在地区选择器
     */
    var mPicker = CityPickerView()
    // This annotation applies to `dialogSetAddress` below, where the label text is built by string
    // concatenation.
    @SuppressLint("SetTextI18n")

    fun dialogSetAddress() {
        // The config is rebuilt on every open. The province wheel wraps around, the city and
        // district wheels do not, and five rows are visible.
        val cityConfig = CityConfig.Builder()
            .title("")
            .confirTextColor("#03A9F4")
            .cancelTextColor("#03A9F4")
            .showBackground(false)
            .provinceCyclic(true)
            .cityCyclic(false)
            .districtCyclic(false)
            .visibleItemsCount(5)
            .build()
        mPicker.setConfig(cityConfig)
        // Each open replaces the previous listener on the shared picker.
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {

            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {
                val provinceName = province!!.name
                val cityName = city!!.name
                val districtName = district!!.name
                province1 = provinceName
                city1 = cityName
                district1 = districtName
                // The three names are joined with two spaces, for example "A  B  C".
                tv_pcd_selected.text = "$provinceName  $cityName  $districtName"
            }

            override fun onCancel() {

            }
        })
        mPicker.showCityPicker()
    }

    // Called by the presenter once the address is added; finishing returns to the previous screen.
    override fun addAddressSuccess() {
        finish()
    }


}
