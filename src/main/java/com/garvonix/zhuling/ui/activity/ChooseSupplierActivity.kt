/*
 * Lets the user pick one supplier from the purchaser's common-supplier list, or "none" through the
 * cb_status checkbox, plus a set of regions, and hands the choice back to the calling screen.
 * initViews restores the earlier choice from intent extras, turns the region string into indices
 * in positionList, and asks the presenter for suppliers. The presenter answers through
 * getCommonSupplierListSuccess, which builds the adapter and marks the earlier supplier. The
 * region dialog shares mCityName and positionList with its adapter and rebuilds selectedCityName
 * on every tap. Confirm returns result code 1 with supplier and region extras.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.CommonSupplierList
import com.garvonix.zhuling.ui.adapter.ChooseSupplierAdapter
import com.garvonix.zhuling.ui.adapter.DialogChooseAreaAdapter
import com.garvonix.zhuling.ui.mvpview.ChooseSupplierMvpView
import com.garvonix.zhuling.ui.presenter.ChooseSupplierPresenter

import kotlinx.android.synthetic.main.activity_choose_supplier.*

import javax.inject.Inject

class ChooseSupplierActivity : BaseActivity(), ChooseSupplierMvpView {
    lateinit var chooseSupplierAdapter: ChooseSupplierAdapter
    @Inject
    lateinit var mPresenter: ChooseSupplierPresenter
    /**
     * Fixed region names filled by initData; entries of positionList are indices into this list.
     */
    private var mCityName: MutableList<String> = mutableListOf()
    /**
     * Indices of the chosen regions; the same list object goes to the dialog adapter, and the
     * dialog's click handler rebuilds selectedCityName from its current contents.
     */
    private var positionList: MutableList<Int> = mutableListOf()
    var selectedCityName = ""
    /**
     * Zero means no specific supplier; it is also the default when the extra is missing.
     */
    var suppilerId = 0
    var suppilerName = ""
    override fun initViews() {
        ofLoadingArea(rv_choose_supplier)
        // Must run before the split loop below, since indexOf only finds names once mCityName is
        // filled.
        initData()
        tb_choose_supplier.setNavigationOnClickListener { onBackPressed() }
        tb_choose_supplier.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_choose_title.text = "选择供应商"
        selectedCityName = intent.getStringExtra("selectedCityName") ?: ""
        suppilerId = intent.getIntExtra("orderSupplierId", 0)
        suppilerName = intent.getStringExtra("orderSupplierName") ?: ""
        if (suppilerId == 0) {
            cb_status.isChecked = true
        } else {
            cb_status.isChecked = false
        }
        positionList.clear()
        // Example: "河北省,山西省," splits into ["河北省", "山西省", ""]; the empty piece is not in mCityName,
        // so positionList becomes [0, 1]. Unknown names are skipped, but tv_area_claim still shows
        // the whole string.
        val strings = selectedCityName.split(",")
        for (name in strings) {
            if (mCityName.contains(name)) {
                positionList.add(mCityName.indexOf(name))
            }
        }
        tv_area_claim.text = selectedCityName

        val linearLayoutManager = LinearLayoutManager(this)
        rv_choose_supplier.layoutManager = linearLayoutManager
        iv_add_supplier.setOnClickListener(this)
        tv_confirm_supplier.setOnClickListener(this)
        rl_choose_area.setOnClickListener(this)
        rl_choose_supplier.setOnClickListener(this)
        // The list arrives later through getCommonSupplierListSuccess; resumeViews sends the same
        // request again.
        mPresenter.getCommonSupplierList(GenApp.purchaserId)
    }

    /**
     * Opens the add-supplier screen instead of retrying the load.
     */
    override fun onReload(view: View) {
        startActivity(
                Intent(
                        this,
                        AddSupplierActivity::class.java
                )
        )
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_choose_supplier
    }

    /**
     * Fills mPresenter, then attaches this view so presenter callbacks reach it.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build()
                .inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Each call replaces the adapter and its selection flags, so the earlier supplier is marked
     * again from suppilerId.
     */
    override fun getCommonSupplierListSuccess(commonSupplierList: List<CommonSupplierList>) {
        chooseSupplierAdapter = ChooseSupplierAdapter(this, commonSupplierList)
        // Starts with one false flag per supplier; every slot is set, so requireNoNulls does not
        // throw.
        var bs = arrayOfNulls<Boolean>(commonSupplierList.size)
        for ((i, b) in bs.withIndex()) {
            bs[i] = false
        }
        chooseSupplierAdapter.isClick = bs.requireNoNulls()
        // Marks every entry whose supplierId equals suppilerId; with id 0 nothing is marked unless
        // a supplier has id 0.
        for ((i, commonSupplierList) in commonSupplierList.withIndex()) {
            if (commonSupplierList.supplierId == suppilerId) {
                chooseSupplierAdapter.isClick[i] = true
            }
        }
        rv_choose_supplier.adapter = chooseSupplierAdapter
        chooseSupplierAdapter.setOnItemClickListener(object : ChooseSupplierAdapter.OnItemClickListener {
            // Choosing a supplier unchecks "none", stores its id and name and empties the region
            // string; tv_area_claim and positionList keep their values until the next region tap.
            override fun onClick(position: Int, i: Int, name: String) {
                cb_status.isChecked = false
                suppilerId = i
                suppilerName = name
                selectedCityName = ""

            }
        })
    }

    override fun resumeViews() {
        mPresenter.getCommonSupplierList(GenApp.purchaserId)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_add_supplier -> {
                startActivity(
                        Intent(
                                this,
                                AddSupplierActivity::class.java
                        )
                )
            }
            R.id.tv_confirm_supplier -> {
                val intent = Intent()
                // The id extra is left out when "none" is checked; the name and region extras are
                // always sent.
                if (!cb_status.isChecked) {
                    intent.putExtra("supplieId", suppilerId)

                }
                intent.putExtra("supplieName", suppilerName)
                intent.putExtra("selectedCityName", selectedCityName)
                // Result code 1, not RESULT_OK, so the caller must test for 1.
                setResult(1, intent)
                finish()
            }
            R.id.rl_choose_area -> {
                showDialogChooseArea()
            }
            R.id.rl_choose_supplier -> {
                // Toggles "none" and clears the adapter's highlights; suppilerId keeps its last
                // value but is not sent while the box is checked. The guard covers taps before the
                // supplier list has loaded.
                cb_status.isChecked = !cb_status.isChecked
                if (::chooseSupplierAdapter.isInitialized) {
                    chooseSupplierAdapter.clearClick()
                }
            }
        }
    }

    fun showDialogChooseArea() {
        val dialog =
                Dialog(this, R.style.DialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_area, null)
        dialog.setCanceledOnTouchOutside(false) // 点击屏幕外不关闭弹框,物理返回键可关闭
        dialog.setCancelable(true)
        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM) // 此处可以设置dialog显示的位置
        val attributes = window.attributes
        window.decorView.setBackgroundColor(resources.getColor(R.color.transparent))
        window.decorView.setPadding(0, 0, 0, 0)
        dialog.setContentView(view)
        // The size attributes are changed after show and assigned back to the window, which gives
        // a full-width, content-high dialog at the bottom.
        dialog.show()
        // 以下代码设置宽度为全屏
        attributes.width = LinearLayout.LayoutParams.MATCH_PARENT // 设置dialog宽度为屏幕的宽度
        attributes.height = LinearLayout.LayoutParams.WRAP_CONTENT // 根据自己的高度设置
        window.attributes = attributes
        val textsave = view.findViewById<TextView>(R.id.tv_area_save)
        val textclear = view.findViewById<TextView>(R.id.tv_area_clear)
        val rl_area_list = view.findViewById<RecyclerView>(R.id.rl_area_list)
        //初始化RecyclerView
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL)
        rl_area_list.layoutManager = staggeredGridLayoutManager

        val mDatas: MutableList<String> = mCityName
        // mDatas is the same list object as mCityName, not a copy, and positionList is shared, so
        // the adapter works on the activity's own state.
        val dialogChooseAreaAdapter = DialogChooseAreaAdapter(mDatas, this,positionList)
        rl_area_list.adapter = dialogChooseAreaAdapter
        dialogChooseAreaAdapter.setOnClickListener(object : DialogChooseAreaAdapter.OnClickListener {
            override fun setOnClickItemListener(
                    view: View,
                    position: Int
            ) {
                // Both branches run the same rebuild. Each name is put in front of the string, so
                // the order is reversed and there is a trailing comma: positionList [0, 1] gives
                // "山西省,河北省,". When positionList is empty, the result is "".
                if (selectedCityName.isNotEmpty()) {
                    selectedCityName = ""
                    for (index in positionList.indices) {
                        selectedCityName = mCityName[positionList[index]] + "," + selectedCityName
                    }
                }
                else{
                    for (index in positionList.indices) {
                        selectedCityName = mCityName[positionList[index]] + "," + selectedCityName
                    }
                }
                tv_area_claim.text = selectedCityName
                Log.e("111111111111111111", "$selectedCityName")
            }

        })

        // Clear and save only close the dialog; taps have already updated positionList and
        // selectedCityName, and clear does not undo them.
        textclear.setOnClickListener {
            dialog.dismiss()
        }
        textsave.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * The list order fixes the index of each name in positionList. Names must match the strings in
     * selectedCityName exactly, or the lookup in initViews skips them.
     */
    fun initData() {
        mCityName.add("河北省")
        mCityName.add("山西省")
        mCityName.add("辽宁省")
        mCityName.add("吉林省")
        mCityName.add("黑龙江")
        mCityName.add("江苏省")
        mCityName.add("浙江省")
        mCityName.add("安徽省")
        mCityName.add("福建省")
        mCityName.add("江西省")
        mCityName.add("山东省")
        mCityName.add("河南省")
        mCityName.add("湖北省")
        mCityName.add("湖南省")
        mCityName.add("广东省")
        mCityName.add("海南省")
        mCityName.add("四川省")
        mCityName.add("贵州省")
        mCityName.add("云南省")
        mCityName.add("陕西省")
        mCityName.add("甘肃省")
        mCityName.add("青海省")
        mCityName.add("台湾省")
        mCityName.add("北京市")
        mCityName.add("上海市")
        mCityName.add("重庆市")
        mCityName.add("天津市")
        mCityName.add("广西")
        mCityName.add("宁夏")
        mCityName.add("西藏")
        mCityName.add("新疆")
        mCityName.add("内蒙古")
        mCityName.add("香港")
        mCityName.add("澳门")
    }
}
