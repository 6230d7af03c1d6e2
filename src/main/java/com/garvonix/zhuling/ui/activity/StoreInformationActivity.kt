/*
 * Shows a supplier's shop details and saves edits to them. initViews sets up the toolbar and the
 * city picker, makes this activity the click listener for three views, and asks the presenter for
 * the current data, which comes back through initInfo to fill the form. The scope and region views
 * open pickers that write both the visible text and the backing values: the ranges list for scope,
 * and mProvince/mCity/mArea for region. Saving validates the form, sends everything to
 * modifySupplier, and runSuccess then toasts and closes the screen.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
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
import com.garvonix.zhuling.pojo.ShopInfoVo
import com.garvonix.zhuling.ui.mvpview.StoreInformationMvpView
import com.garvonix.zhuling.ui.presenter.StoreInformationPresenter
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.ChooseListDialog
import kotlinx.android.synthetic.main.activity_store_information.*

import javax.inject.Inject

class StoreInformationActivity : BaseActivity(), StoreInformationMvpView {

    /**
     * Dispatches by view identity; only the three views registered in initViews reach here.
     */
    override fun onClick(v: View?) {
        if (v == tv_right) {
            val name = et_shop_name.text.toString().trim()
            if(name.isEmpty()){
                ToastUtil.showShort("请填写店铺名称")
                return
            }

            val mainBusiness = et_main_business.text.toString().trim()
            if(mainBusiness.isEmpty()){
                ToastUtil.showShort("请填写主营商品")
                return
            }

            // Scope is read back from the label text, which only holds entries of ranges once a
            // choice or loaded data has set it.
            val range = tv_scope_business.text.toString().trim()
            if(range.isEmpty()){
                ToastUtil.showShort("请选择经营范围")
                return
            }

            // Turns the label into its 1-based code: "竹业" at index 0 gives "1", and "竹业、木业" at
            // index 2 gives "3".
            var _range = (ranges.indexOf(range)+1).toString()

            var address = et_detailed_address.text.toString().trim()
            var introduce = et_shop_introduced.text.toString().trim()

            // Region values that are null are sent as empty strings. Address and introduction are
            // not checked and may be empty.
            mPresenter.modifySupplier(GenApp.purchaserId,name,mainBusiness,_range,mProvince?:"",mCity?:"",mArea?:"",address, introduce)
        } else if (v == tv_scope_business) {
            // The callback gets the chosen index into ranges and shows that entry in the normal
            // text colour.
            ChooseListDialog(this, ranges, { pos ->
                tv_scope_business.text = ranges[pos]
                tv_scope_business.setTextColor(ofColor(R.color.black_33))
            }).show()
        } else if (v == tv_region) {
            //关闭软键盘
            CommonUtil.closeKeyboard(this)

            // The keyboard is closed first so it does not cover the wheel picker.
            dialogSetAddress()
        }
    }

    @Inject
    lateinit var mPresenter: StoreInformationPresenter

    /**
     * The order matters because entries are stored as 1-based position codes, both when saving and
     * when loading.
     */
    var ranges = arrayListOf("竹业","木业","竹业、木业")

    /**
     * Called after a successful modifySupplier.
     */
    override fun runSuccess() {
        ToastUtil.showShort("修改成功")

        finish()
    }

    override fun initInfo(data: ShopInfoVo) {
        et_shop_name.setText(data?.name)
        et_main_business.setText(data?.mainBusiness)

        // Reverses the save mapping: a stored range of "2" shows ranges[1], "木业". A null range
        // leaves the label empty.
        tv_scope_business.text = if(data?.range != null) ranges[data?.range!!.toInt()-1] else ""
        tv_scope_business.setTextColor(ofColor(R.color.black_33))

        // Loaded region values are kept so a save without reopening the picker still sends them.
        mProvince = data.province
        mCity = data.city
        mArea = data.area
        // Null parts become empty strings and are joined with single spaces, e.g. "A B C".
        tv_region.text = (data.province?:"")+" "+ (data.city?:"")+" "+(data.area?:"")
        tv_region.setTextColor(ofColor(R.color.black_33))

        et_detailed_address.setText(data?.address)
        et_shop_introduced.setText(data?.introduce)

        // A missing joinTime is formatted as 0.
        tv_in_time.text = DateFormatter.getShortTime2(data?.joinTime?:0)
    }

    override fun initViews() {
        ofLoadingArea(nsv)

        toolbar.setNavigationOnClickListener { view -> onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "店铺信息"
        tv_right.text = "保存"

        // The picker must be initialised with this activity before dialogSetAddress can show it.
        mPicker.init(this)

        tv_right.setOnClickListener(this)

        tv_scope_business.setOnClickListener(this)

        tv_region.setOnClickListener(this)

        // The reply arrives through initInfo.
        mPresenter.getSupplier(GenApp.purchaserId)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // Makes this activity the view that the presenter reports back to, through initInfo and
        // runSuccess.
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_store_information

    /**
     * 地址选择器
     *
     */
    var mProvince: String? = ""
    var mCity: String? = ""
    var mArea: String? = ""
    /**
     * The same picker instance is reconfigured and reused each time the region view is tapped.
     */
    var mPicker = CityPickerView()

    fun dialogSetAddress() {
        // The config is rebuilt on every open: only the province wheel wraps, and five rows are
        // visible.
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
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(
                province: ProvinceBean?,
                city: CityBean?,
                district: DistrictBean?
            ) {
                // The chosen names replace the stored region and are shown separated by spaces.
                mProvince = province!!.name
                mCity = city!!.name
                mArea = district!!.name

                tv_region.text = "${mProvince} ${mCity} ${mArea}"
                tv_region.setTextColor(ofColor(R.color.black_33))
            }

            override fun onCancel() {

            }

        })
        mPicker.showCityPicker()
    }
}
