/*
 * Turns a product selection received through the intent into an inquiry order. The screen shows
 * the goods, delivery address, supplier, transaction mode, purchase way, delivery date and
 * expected price, and submits them through the injected presenter. initViews wires the rows to
 * onClick. Screens started for a result report back through onActivityResult, and the presenter
 * reports back through the MvpView callbacks. The fields are shared form state: dialogs and result
 * handlers fill them in, and the submit branch of onClick checks them. In total-price mode a typed
 * total is spread over the specs by updateItemPrice; in unit-price mode the per-spec prices from
 * the list are summed back into a total.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.ui.adapter.ConfirmInquiryAdapter
import com.garvonix.zhuling.ui.mvpview.ConfirmInquiryMvpView
import com.garvonix.zhuling.ui.presenter.ConfirmInquiryPresenter
import com.garvonix.zhuling.widget.dialog.ChooseListDialog
import com.garvonix.zhuling.widget.dialog.SelectPurchaseWayDialog

import kotlinx.android.synthetic.main.activity_confirminquiry.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

class ConfirmInquiryActivity : BaseActivity(), ConfirmInquiryMvpView {

    @Inject
    lateinit var mPresenter: ConfirmInquiryPresenter
    /**
     * Filled from the "mProductList" intent extra in initViews. Its goodsSpecs list is changed in
     * place by the price logic and shared with the adapter, which redraws when updateView is
     * called.
     */
    lateinit var mProductList: CommodityDetail
    lateinit var confirmInquiryAdapter: ConfirmInquiryAdapter
    var InquiryType: Int = 0                    //询价类型(0、询总价 1、询单价)
    var purchaseWay = 0                         //采购方式
    /**
     * Set by getAnnex and handed unchanged to SelectPurchaseWayDialog.
     */
    var annex: String = ""
    /**
     * Set to false when the address list comes back empty, and submission stops while it is false.
     * Picking an address in onActivityResult sets it back to true.
     */
    var isAddress: Boolean = true
    /**
     * True only when the shop name contains the fixed text checked in initViews. In that case an
     * explicit supplier choice is required before submitting.
     */
    var isChooseSupplier: Boolean = false
    /**
     * -1 means nothing is chosen and blocks submission. Codes 0, 1 and 2 are set by
     * showDialogTransactionMode from the option text, and judgeMode forces 2 when the trade type
     * is -99.
     */
    var dealType: Int = -1
    /**
     * These three values come back from ChooseSupplierActivity (request 1) and are sent to it
     * again on the next open, so the earlier choice is kept. A supplier id of 0 means no
     * particular supplier; -1 means none has been chosen yet.
     */
    var selectedCityName = ""
    var orderSupplierId: Int = -1
    var orderSupplierName: String = ""
    /**
     * Option texts for the transaction-mode dialog, rebuilt by judgeMode from GenApp.tradeType.
     */
    var dealTypes: ArrayList<String> = ArrayList()
    /**
     * Chosen delivery date as yyyy-MM-dd. It starts as today and is converted with getToLong on
     * submit.
     */
    var format = ""

    override fun getAnnex(annex: String) {
        this.annex = annex
    }

    override fun getAddressListSuccess(addressList: List<AddressList>) {
        // The map walks the whole list, so when several entries have isDefault 1 the last one
        // wins. When none does, the first entry is used.
        var isDefault: AddressList? = null
        if (addressList.isEmpty()) {
            no_address.visibility = android.view.View.VISIBLE
            ll_address.visibility = android.view.View.GONE
            isAddress = false

        } else {
            no_address.visibility = android.view.View.GONE
            ll_address.visibility = android.view.View.VISIBLE
            isAddress = true
            addressList.map {
                if (it.isDefault == 1) {
                    isDefault = it
                }
            }
            if (isDefault == null) {
                isDefault = addressList[0]
            }
            tv_confinquiry_name.text = isDefault!!.recevier
            tv_confinquiry_phone.text = isDefault!!.phone
            tv_details_address.text = isDefault!!.province + isDefault!!.city + isDefault!!.area + isDefault!!.address
            if (isDefault!!.isDefault == 1) {
                tv_default_icon.visibility = android.view.View.VISIBLE
            } else {
                tv_default_icon.visibility = android.view.View.GONE
            }

            // These keys match what onActivityResult stores for an address picked by hand.
            // address_id is the one read back when the inquiry is submitted.
            GenApp.preferencesHelper.saveConfig("address_receiver", isDefault!!.recevier)
            GenApp.preferencesHelper.saveConfig("address_phone", isDefault!!.phone)
            GenApp.preferencesHelper.saveConfig("address_name", tv_details_address.text.toString())
            GenApp.preferencesHelper.saveConfig("address_id", isDefault!!.id)
            GenApp.preferencesHelper.saveConfig("address_isdefault", isDefault!!.isDefault)
        }

    }

    override fun initViews() {
        //防止软键盘将底部按钮顶起
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        if (intent.hasExtra("mProductList")) {
            mProductList = intent.getParcelableExtra<CommodityDetail>("mProductList")
        }
        // Both displayed totals start from totalprice, which is also sent as the reference price
        // on submit.
        tv_confinquiry_sumprice.decimalValue = mProductList.totalprice
        //设置预估总价
        tv_estimated_price.decimalValue = mProductList.totalprice
        tv_confinquiry_title.text = "确认询价单"

        tb_confinquiry.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_confinquiry.setNavigationOnClickListener { onBackPressed() }

        val lm = LinearLayoutManager(this)
        rv_confinquiry.layoutManager = lm
        confirmInquiryAdapter = ConfirmInquiryAdapter(mProductList, this)
        rv_confinquiry.adapter = confirmInquiryAdapter

        rl_choose_inquiry.setOnClickListener(this)
        rl_transaction_mode.setOnClickListener(this)
        rl_edit_address.setOnClickListener(this)
        rl_choose_supplier.setOnClickListener(this)
        tv_confinquiry_button.setOnClickListener(this)
        rl_leave_message.setOnClickListener(this)
        rl_purchase_way.setOnClickListener(this)
        // Matches purchaseWay's starting value 0, the first of the two labels used by the
        // purchase-way dialog.
        tv_purchase_way.text = "委托采购"
        var name = ""
        if (mProductList.supplierName != null) {
            name = mProductList.supplierName.toString()
        }
        tv_shop_name.text = name
        // The supplier row is shown only for shops whose name contains this fixed text. For any
        // other shop, its own supplierId becomes the order supplier on submit.
        if (name.contains("示例商贸集团")){
            rl_choose_supplier.visibility = android.view.View.VISIBLE
            isChooseSupplier = true
        }else{
            rl_choose_supplier.visibility = android.view.View.GONE
            isChooseSupplier = false
        }

        format = SimpleDateFormat("yyyy-MM-dd").format(Date())
        tv_completion_date.text = format
        //日期选择器
        dialogSetDate()

        // Loads addresses for the current user; the result arrives in getAddressListSuccess.
        mPresenter.addressList(GenApp.sUid)
        mPresenter.getModel()

        confirmInquiryAdapter.setOnItemClickListener(object : ConfirmInquiryAdapter.OnItemClickListener{
            // Only unit-price mode reacts here. The total is rebuilt as the sum of expectPrice ×
            // number; for example, 20.0 × 2 plus 60.0 × 1 gives 100.0. Writing it into
            // et_expected_price fires afterTextChanged, which returns early in this mode, so the
            // per-spec prices are not spread out again.
            override fun onClick(position: Int) {
                if (InquiryType == 0){
                    return
                }
                var expectPrice = 0.0
                var size = mProductList.goodsSpecs!!.size
                for (i in 0.until(size)){
                    expectPrice += mProductList.goodsSpecs!![i].expectPrice!! * mProductList.goodsSpecs!![i].number!!
                }
                et_expected_price.text = Editable.Factory.getInstance().newEditable(expectPrice!!.toString())
                tv_expected_price.decimalValue = expectPrice
            }
        })
          // Pressing Done applies a parseable total right away. Returning false leaves the event
          // unconsumed, so the keyboard's default Done handling still runs.
          et_expected_price.setOnEditorActionListener { v, actionId, event ->
                when(actionId){
                    EditorInfo.IME_ACTION_DONE -> {
                        if (et_expected_price.text.toString().toDoubleOrNull() != null){
                            val expectedPrice = et_expected_price.text.toString().toDouble()
                            updateItemPrice(expectedPrice)
                        }
                    }
                }
              false
          }

          //输入更改监听
        et_expected_price.addTextChangedListener(object :TextWatcher{
            // In total-price mode every numeric edit spreads the total over the specs again. Empty
            // or unparseable text, such as a lone ".", is ignored and the previous per-spec prices
            // stay.
            override fun afterTextChanged(p0: Editable?) {
                when(InquiryType){
                    0 -> {}
                    1 -> {
                        return
                    }
                }
                if (et_expected_price.text.isNotEmpty()){
                    val expectedPrice = et_expected_price.text.toString().toDoubleOrNull() ?: return
                    updateItemPrice(expectedPrice)
                }
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })

        //判断交易方式
        judgeMode()
    }

    /**
     * Spreads a desired total over the specs in proportion to each unit price, so the sum of
     * expectPrice × number returns to that total before rounding. Example: prices 10 × 2 and 30 ×
     * 1 give totalPrice 50. A total of 100 then gives expectPrice 10/50×100 = 20.00 and 30/50×100
     * = 60.00, and 20×2 + 60×1 = 100.
     */
    fun updateItemPrice(expectedPrice:Double) {
        var totalPrice = 0.0
        mProductList.goodsSpecs!!.forEach{
            totalPrice += it.number!!.toDouble() * it.price!!
        }
        // A zero reference total would divide by zero, so the specs are left unchanged.
        if (totalPrice == 0.0) return
        mProductList.goodsSpecs!!.forEach {
            // Rounding each share to two places half-up can move the rebuilt total by a few cents.
            // Three specs priced 1 × 1 with a total of 10 each get 3.33, which sums to 9.99.
            it.expectPrice = BigDecimal(it.price!!/totalPrice*expectedPrice).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble()
        }
        confirmInquiryAdapter.updateView(true)
    }

    /**
     * mPresenter is usable only after this injection. Attaching the view is what lets the
     * presenter call back into this activity's MvpView methods.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build()
                .inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Opens the success screen with both the inquiry number and the full details object.
     */
    override fun confirmInquirySuccess(inquiryProductList: InquiryDetails) {
        Log.e("询价成功", inquiryProductList.inquiryNum)
        val intent = Intent(this, InquirySuccessActivity::class.java)
        intent.putExtra("inquiryNum", inquiryProductList.inquiryNum)
        intent.putExtra("InquiryDetails",  inquiryProductList)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_choose_inquiry -> {
                showDialogChooseInquiry()
            }
            R.id.rl_edit_address -> {
                // When an address is already shown, the address screen is opened plainly; when
                // there is none, it gets type 1 in its bundle. Both paths use request code 0,
                // which onActivityResult handles.
                if (isAddress) {
                    val intent = Intent(this, ShippingAddressActivity::class.java)
                    startActivityForResult(intent, 0)
                } else {
                    val intent = Bundle()
                    intent.putInt("type", 1)
                    CommonUtil.startActivityForResult(this, rl_edit_address, ShippingAddressActivity::class.java, intent, 0)
                }
            }
            R.id.rl_choose_supplier ->{
                // Passes the current choice in so the supplier screen can show it.
                val bundle = Bundle()
                bundle.putString("selectedCityName",selectedCityName)
                bundle.putInt("orderSupplierId",orderSupplierId)
                bundle.putString("orderSupplierName",orderSupplierName)
                CommonUtil.startActivityForResult(this@ConfirmInquiryActivity, rl_choose_supplier, ChooseSupplierActivity::class.java,bundle, 1)
            }
            R.id.tv_confinquiry_button -> {
                // Checks run in a fixed order: expected price, then address, supplier, transaction
                // mode and delivery date. The first failure shows a toast and returns without
                // calling the presenter.
                var expectPrice = 0.0
                when (InquiryType) {
                    0 -> {
                        if (et_expected_price.text.toString().toDoubleOrNull() != null) {
                            expectPrice = et_expected_price.text.toString().toDouble()
                        } else {
                            ToastUtil.showShort("请输入期望的总价")
                            return
                        }
                    }
                    1 -> {

                        for (i in 0.until(mProductList.goodsSpecs!!.size)){
                            // Choosing unit-price mode resets every expectPrice to 0.0, so each
                            // spec must be given a price before this check passes.
                            if (mProductList.goodsSpecs!![i].expectPrice == 0.0){
                                ToastUtil.showShort("请输入期望的单价")
                                return
                            }
                        }

                        for (i in 0.until(mProductList.goodsSpecs!!.size)) {
                            expectPrice += mProductList.goodsSpecs!![i].expectPrice!!*mProductList.goodsSpecs!![i].number!!
                        }

                    }

                }

                // Each spec becomes "id,number,expectPrice;" placed in front of the string built
                // so far, so the order is reversed. Specs (5, 2, 20.0) then (7, 1, 60.0) give
                // "7,1,60.0;5,2,20.0;".
                var goodsJo = ""
                for (i in 0.until(mProductList.goodsSpecs!!.size)) {
                    goodsJo = "${mProductList.goodsSpecs!![i].id.toString()},${mProductList.goodsSpecs!![i].number},${mProductList.goodsSpecs!![i].expectPrice};$goodsJo"
                }
                Log.e("tag", goodsJo.toString())
                Log.e("tag",selectedCityName.toString())

                // Written by getAddressListSuccess or by the address result in onActivityResult.
                var addressid = GenApp.preferencesHelper.getIntConfig("address_id")
                var messgage = tv_leave_message.text.toString()
                // The placeholder text counts as no message.
                if (messgage == "选填") {
                    messgage = ""
                }
                if (!isAddress) {
                    ToastUtil.showShort("请选择收货地址")
                    return
                }
                if (isChooseSupplier){
                    if (orderSupplierId == -1){
                        ToastUtil.showShort("请选择供应商")
                        return
                    }
                }else{
                    // Without an explicit supplier choice, the order goes to the shop's own
                    // supplier.
                    orderSupplierId = mProductList.supplierId
                }

                if (dealType == -1) {
                    ToastUtil.showShort("请选择交易方式")
                    return
                }
                if (format.isEmpty()) {
                    ToastUtil.showShort("请选择交货日期")
                    return
                }

                //确认询价生成询价单
                mPresenter.createInquiry(purchaserId = GenApp.purchaserId,
                        type = InquiryType,
                        dealType = dealType,
                        purchaserType = purchaseWay,
                        reference = mProductList.totalprice!!,
                        hopeTotal = expectPrice,
                        remake = messgage,
                        addressId = addressid!!,
                        deliveryTime = getToLong(format),
                        orderSupplierId = orderSupplierId,
                        shopId =  mProductList.supplierId,
                        area = selectedCityName,
                        goodsSpec = goodsJo
                )

            }
            R.id.rl_leave_message -> {
                startActivityForResult(Intent(this, LeaveMessageActivity::class.java), 2)
            }
            R.id.rl_purchase_way -> {    //选择采购方式
                // The callback receives the chosen way; only 0 and 1 are given a label.
                SelectPurchaseWayDialog(this, purchaseWay, annex) { operation ->
                    purchaseWay = operation!!
                    when (purchaseWay) {
                        0 -> tv_purchase_way.text = "委托采购"
                        1 -> tv_purchase_way.text = "自主采购"
                    }
                }.show()
            }
            R.id.rl_transaction_mode -> {
                showDialogTransactionMode()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when(requestCode){
            0 ->
                if (data != null) {
                    // The address screen's extras replace the shown address. They are saved under
                    // the same preference keys that getAddressListSuccess uses, so submission
                    // picks up the new id.
                    no_address.visibility = android.view.View.GONE
                    ll_address.visibility = android.view.View.VISIBLE
                    isAddress = true
                    tv_confinquiry_name.text = data.getStringExtra("name")
                    tv_confinquiry_phone.text = data.getStringExtra("phone")
                    val details = data.getStringExtra("province") + data.getStringExtra("city") + data.getStringExtra("area") + data.getStringExtra("address")
                    tv_details_address.text = details

                    GenApp.preferencesHelper.saveConfig("address_receiver", data.getStringExtra("name"))
                    GenApp.preferencesHelper.saveConfig("address_phone", data.getStringExtra("phone"))
                    GenApp.preferencesHelper.saveConfig("address_name", details)
                    GenApp.preferencesHelper.saveConfig("address_id", data.getIntExtra("id", 0))
                    GenApp.preferencesHelper.saveConfig("address_isdefault", data.getIntExtra("isDefault", 0))

                    if (data.getIntExtra("isDefault", 0) == 1) {
                        tv_default_icon.visibility = android.view.View.VISIBLE
                    } else {
                        tv_default_icon.visibility = android.view.View.GONE
                    }
                }
            1 ->{
                if (data != null){
                    selectedCityName = data.getStringExtra("selectedCityName")
                    orderSupplierId = data.getIntExtra("supplieId",0)
                    orderSupplierName = data.getStringExtra("supplieName")
                    // A supplier id of 0 shows the unrestricted-supplier label, with the city
                    // added when one was chosen. Because 0 is not -1, it passes the supplier check
                    // on submit.
                    if (orderSupplierId == 0){
                        if (selectedCityName.isNotEmpty()){
                            tv_selected_supplier.text = "不限供应商"+"($selectedCityName)"
                        }else{
                            tv_selected_supplier.text = "不限供应商"
                        }
                    }else{
                        tv_selected_supplier.text = orderSupplierName
                    }
                    Log.e("tab", ": $selectedCityName$orderSupplierId")
                }
            }
        }

        // This branch checks resultCode, not requestCode. The text from extra "1" is shown when a
        // screen finishes with result code 2.
        when (resultCode) {
            2 -> {                                                  //返回我的留言
                if (data != null)
                    tv_leave_message.text = data.getStringExtra("1")
            }
        }
    }

    /**
     * Shows a bottom sheet that switches between total-price and unit-price modes. Each choice
     * resets the prices that mode depends on.
     */
    fun showDialogChooseInquiry() {
        val dialog = Dialog(this, R.style.DialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_choose_inquiry, null)
        dialog.setCanceledOnTouchOutside(true) // 外部点击取消
        dialog.setCancelable(true)
        val window = dialog.window
        val lp = window!!.attributes
        window.setGravity(Gravity.BOTTOM)
        //去除dialog黑色背景
        window.decorView.setBackgroundColor(resources.getColor(R.color.transparent))
        //设置与屏幕的边距
        window.decorView.setPadding(10, 0, 10, 10)
        dialog.setContentView(view)
        dialog.show()
        // 设置宽度为屏宽, 靠近屏幕底部。
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        val tv_enquiry_price = view.findViewById<TextView>(R.id.tv_total_price)
        val tv_unit_price = view.findViewById<TextView>(R.id.tv_unit_price)
        val tv_dismiss = view.findViewById<TextView>(R.id.tv_dismiss)

        //询总价
        tv_enquiry_price.setOnClickListener {
            tv_choose_inquiry.text = "询总价"
            // InquiryType is already 0 when the text is cleared below, so the resulting
            // afterTextChanged sees empty text and changes nothing.
            InquiryType = 0
            mProductList.isEnable = true
            confirmInquiryAdapter.updateView(false)
            et_expected_price.isEnabled = true

            tv_expected_price.visibility = android.view.View.GONE
            et_expected_price.visibility = android.view.View.VISIBLE
            et_expected_price.setText("")
            dialog.dismiss()
        }
        //询单价
        tv_unit_price.setOnClickListener {
            tv_choose_inquiry.text = "询单价"
            // In unit-price mode the total becomes a read-only display. It starts at 0.0 here,
            // after every spec price is cleared, and the item click listener recomputes it.
            InquiryType = 1
            mProductList.isEnable = false
            mProductList.goodsSpecs.forEach {
                it.expectPrice = 0.0
            }
            confirmInquiryAdapter.updateView(false)
            tv_expected_price.decimalValue = 0.0
            et_expected_price.isEnabled = false

            tv_expected_price.visibility = android.view.View.VISIBLE
            et_expected_price.visibility = android.view.View.GONE

            dialog.dismiss()
        }
        tv_dismiss.setOnClickListener { dialog.dismiss() }
    }

    /**
     * Maps GenApp.tradeType to the options offered: 2 offers all three, while 1 and 0 offer two
     * each. -99 fixes cash trade (dealType 2) and makes the row unclickable. Any other value adds
     * no options and leaves dealType at -1, so submission stops at the transaction-mode check.
     */
    fun judgeMode() {
        when (GenApp.tradeType) {
            2 -> {
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = android.view.View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(arrayListOf("担保交易", "线下交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
            1 -> {
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = android.view.View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(arrayListOf("线下交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
            0 -> {
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = android.view.View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(arrayListOf("担保交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
            -99 -> {
                tv_transaction_mode.text = "现金交易"
                iv_confinquiry_next1.visibility = android.view.View.INVISIBLE
                dealType = 2
                rl_transaction_mode.isClickable = false
            }
        }
    }


    fun showDialogTransactionMode() {
        // The callback receives the picked index. The code is taken from the option text rather
        // than the index, because the lists built in judgeMode put the same option at different
        // positions.
        ChooseListDialog(this, dealTypes) {
            tv_transaction_mode.text = dealTypes[it]
            when (dealTypes[it]) {
                "担保交易" -> {
                    dealType = 0
                }
                "线下交易" -> {
                    dealType = 1
                }
                "现金交易" -> {
                    dealType = 2
                }


            }
        }.show()
    }

    /**
     * Builds a picker showing only year, month and day, once, and shows it from the delivery-date
     * row.
     */
    fun dialogSetDate() {
        val pvTime = TimePickerBuilder(this) { date, v ->
            if (date.before(Date())){
                ToastUtil.showShort("请选择当前之后的日期")
                return@TimePickerBuilder
            }
            val format = SimpleDateFormat("yyyy-MM-dd")
            this.format = format.format(date)
            tv_completion_date.text = this.format
        }.setType(booleanArrayOf(true, true, true, false, false, false))
                .setLineSpacingMultiplier(1.5f)
                .build()
        rl_completion_date.setOnClickListener {
            pvTime.show()
        }
    }

    /**
     * 2017-01-01转换成时间戳
     */
    fun getToLong(time: String): Long {
        // Parses in the default time zone, so a yyyy-MM-dd string becomes epoch milliseconds at
        // local midnight of that day. format always holds this pattern because both places that
        // write it use the same one.
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date = format.parse(time)
        return date.time
    }


    override fun getContentViewId(): Int {
        return R.layout.activity_confirminquiry
    }

}
