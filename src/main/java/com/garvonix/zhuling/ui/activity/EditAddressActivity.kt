/*
 * Edits an existing delivery address. initViews fills the form from intent extras. The region
 * picker writes the chosen province, city and district into province2, city2 and area2. The save
 * button sends the form plus those three values to the presenter's updateAddress. The presenter
 * then calls back updateAddress(), which closes the screen. The presenter is attached in
 * onActivityInject; clicks on save use it.
 */
package com.garvonix.zhuling.ui.activity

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
import com.garvonix.zhuling.ui.mvpview.EditAddressMvpView
import com.garvonix.zhuling.ui.presenter.EditAddressPresenter
import kotlinx.android.synthetic.main.activity_edit_address.*

import javax.inject.Inject

class EditAddressActivity : BaseActivity(), EditAddressMvpView, View.OnClickListener {

    /**
     * Record identifier from the "id" extra, defaulting to 0; it is passed unchanged to the
     * presenter on save.
     */
    var id =0
    @Inject lateinit var mPresenter : EditAddressPresenter
    var mPicker = CityPickerView()
    /**
     * Current region selection, seeded from the intent extras and overwritten by each picker
     * selection; saving requires only province2 to be non-empty.
     */
    var province2: String? = ""
    var city2: String? = ""
    var area2: String? = ""

    override fun getContentViewId() = R.layout.activity_edit_address

    override fun initViews() {
        val name = intent.getStringExtra("name")
        val phone = intent.getStringExtra("phone")
        val address = intent.getStringExtra("address")
        // A missing "isDefault" extra counts as 1, so the default switch starts checked unless the
        // caller passes another value.
        val isDefault = intent.getIntExtra("isDefault",1)
        id = intent.getIntExtra("id",0)
        province2 = intent.getStringExtra("province")
        city2 = intent.getStringExtra("city")
        area2 = intent.getStringExtra("area")
        tb_add_address.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_add_address.setNavigationOnClickListener { onBackPressed() }

        tv_add_address.text = "编辑地址"

        mPicker.init(this)
        tv_pcd_selected.setOnClickListener(this)
        bt_save.setOnClickListener(this)
        et_receiver_name.text.append(name)
        et_receiver_phone.text.append(phone)
        et_address_details.text.append(address)

        // The region label is set only when all three parts are non-empty; otherwise the layout's
        // own text stays.
        if(!province2.isNullOrEmpty()&&!city2.isNullOrEmpty()&&!area2.isNullOrEmpty()){
            tv_pcd_selected.text = "$province2 $city2 $area2"
        }

        // Only ever turns the switch on; any value other than 1 leaves the layout's initial state.
        if (isDefault ==1){
            s_statue.isChecked = true
        }

    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.bt_save->{
                val name = et_receiver_name.text.toString()
                val phone = et_receiver_phone.text.toString()
                val details = et_address_details.text.toString()
                // Maps the switch back to the same 1/0 convention that is read from "isDefault".
                val case = if(s_statue.isChecked){
                    1
                }else{
                    0
                }

                // Only the province is checked; for example, province "A" with a null city sends
                // "" as the city and "" as the area.
                if(!province2.isNullOrEmpty()){
                    mPresenter.updateAddress(id,details,name,phone,case,province2!!,city2 ?: "",area2 ?: "")
                }else{
                    ToastUtil.showShort("请先选择省市")
                }


            }
            R.id.tv_pcd_selected->{

                CommonUtil.closeKeyboard(this)
                dialogSetAddress()
            }
        }
    }

    /**
     * Presenter callback after a successful update.
     */
    override fun updateAddress() {
        finish()
    }



     /**
      * Each call builds a new config and listener on the shared mPicker, which initViews already
      * initialised; the latest listener handles the selection.
      */
     fun dialogSetAddress(){
        val config = CityConfig.Builder().apply {
            title("")
            //设置确定按钮文字颜色
            confirTextColor("#03A9F4")
            //设置取消按钮文字颜色
            cancelTextColor("#03A9F4")
            showBackground(false)
            provinceCyclic(true)//省份滚轮是否循环滚动
            cityCyclic(false)//城市滚轮是否循环滚动
            districtCyclic(false)//区县滚轮是否循环滚动
            visibleItemsCount(5)//滚轮显示的item个数
        }.build()
        mPicker.setConfig(config)
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                // The non-null assertions rely on the picker passing all three beans; a selection
                // replaces all three fields and the label together.
                val provinceName = province!!.name
                val cityName = city!!.name
                val districtName = district!!.name
                province2 = provinceName
                city2 = cityName
                area2 = districtName
                tv_pcd_selected.text ="${provinceName}  ${cityName}  $districtName"
            }


            // Cancelling keeps whatever region was chosen before.
            override fun onCancel() {

            }
        })
        //显示
         mPicker.showCityPicker()
    }



}
