/*
 * Turns a cart selection passed in as JSON extras into one price inquiry and submits it through
 * the presenter. initViews parses the extras into mProductList, carts, idList and updateMap, wires
 * the click listeners, then asks the presenter for addresses and the model; the presenter answers
 * through getAddressListSuccess, getAnnex and confirmInquirySuccess. The chosen address is kept in
 * preferencesHelper under address_* keys, and the submit path reads address_id back from there.
 * InquiryType switches between one expected total, which updateItemPrice spreads over the items,
 * and per-item expected prices, which are summed on submit. After a successful inquiry, deleteCart
 * deletes or updates each cart whose id was passed in.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.core.GenApp.Companion.preferencesHelper
import cn.garberio.appcore.core.GenApp.Companion.purchaserId
import cn.garberio.appcore.core.GenApp.Companion.sUid
import cn.garberio.appcore.core.GenApp.Companion.tradeType
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.alibaba.fastjson.JSON
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.pojo.CartList
import com.garvonix.zhuling.pojo.CartSpecVos
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.ui.adapter.CartConfirmInquiryAdapter
import com.garvonix.zhuling.ui.mvpview.CartConfirmInquiryMvpView
import com.garvonix.zhuling.ui.presenter.CartConfirmInquiryPresenter
import com.garvonix.zhuling.widget.dialog.ChooseListDialog
import com.garvonix.zhuling.widget.dialog.SelectPurchaseWayDialog

import kotlinx.android.synthetic.main.activity_confirminquiry.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import javax.inject.Inject

/**
 * Acts as the MVP view for CartConfirmInquiryPresenter and as the one click listener for every row
 * that opens a dialog, another screen or the submit.
 */
class CartConfirmInquiryActivity : BaseActivity(), CartConfirmInquiryMvpView, View.OnClickListener {
    /**
     * Filled by Dagger in onActivityInject, which also attaches this view; initViews calls it at
     * once, so injection has to happen first.
     */
    @Inject
    lateinit var mPresenter : CartConfirmInquiryPresenter
    /**
     * Only showDialogChooseInquiry changes it. The adapter, both price listeners and the submit
     * branch all read it.
     */
    var InquiryType = 0 //0是询总价，1是询单价
    /**
     * Set from the SelectPurchaseWayDialog callback and sent to createInquiry unchanged.
     */
    var purchaseWay = 0 //委托采购为0 自主采购为1
    /**
     * Taken from the first product. It is also sent as the supplier id when this shop offers no
     * supplier choice.
     */
    var shopId = 0
    /**
     * Delivered by the presenter through getAnnex and handed to SelectPurchaseWayDialog.
     */
    var annex = ""

    /**
     * False blocks submit and makes the address row open ShippingAddressActivity in add mode (type
     * 1) instead of the list.
     */
    var isAddress = true

    var mProductList : MutableList<CartSpecVos> = mutableListOf()
    var sum : String =  "¥0.0"
    /**
     * Cart ids that deleteCart deletes or updates after the inquiry succeeds.
     */
    var idList = ArrayList<Int>() //id集合
    /**
     * Keyed by cart id; its value is what updateOneCart receives for carts that were not fully
     * selected.
     */
    var updateMap = HashMap<Int, String>()
    var carts : ArrayList<CartList> = ArrayList<CartList>() //整个Cart数据

    lateinit var confirmInquiryAdapter: CartConfirmInquiryAdapter
    var shopName = ""

    /**
     * -1 means nothing chosen, and submit refuses until judgeMode or the transaction dialog sets
     * 0, 1 or 2.
     */
    var dealType = -1//询价单交易模式 （0 担保交易 1 线下交易 2 现金交易）
    var selectedCityName = ""//城市
    /**
     * -1 means nothing chosen. A result of 0 from the supplier screen means no specific supplier,
     * which still passes the submit check.
     */
    var orderSupplierId = -1//供应商id
    var orderSupplierName = "" //供应商
    /**
     * Option labels filled by judgeMode. The index ChooseListDialog returns points into this list.
     */
    var dealTypes = ArrayList<String>()
    /**
     * When true, submit needs a supplier picked; when false, submit uses shopId as the supplier.
     */
    var isChooseSupplier = false
    /**
     * Delivery date as yyyy-MM-dd. It defaults to today and getToLong turns it into milliseconds
     * for the request.
     */
    var format = ""

    override fun getAnnex(annex: String) {
        this.annex = annex
    }
    /**
     * Shows the address flagged default, or the first one if none is flagged, and saves it to
     * preferences so submit can read address_id. An empty list hides the address block and sets
     * isAddress to false instead.
     */
    override fun getAddressListSuccess(addressList : List<AddressList>) {
        if(addressList.isEmpty()) { //没有地址
            no_address.visibility = View.VISIBLE
            ll_address.visibility = View.GONE
            isAddress = false
        } else {
            no_address.visibility = View.GONE
            ll_address.visibility = View.VISIBLE
            isAddress = true

            var tempAddress: AddressList? = null

            // If several addresses are flagged default, the loop keeps the last of them.
            for (address in addressList) {
                if(address.isDefault() == 1) {
                    tempAddress = address
                }
            }
            if(tempAddress == null) {
                tempAddress = addressList[0]
            }

            tv_confinquiry_name.text = tempAddress.getRecevier()
            tv_confinquiry_phone.text = tempAddress.getPhone()
            tv_details_address.text = "${tempAddress.getProvince()}${tempAddress.getCity()}${tempAddress.getArea()}${tempAddress.getAddress()}"
            if(tempAddress.isDefault() == 1) {
                tv_default_icon.visibility = View.VISIBLE
            } else {
                tv_default_icon.visibility = View.GONE
            }
            // These are the same keys onActivityResult writes, so whichever address was shown last
            // is the one submitted.
            preferencesHelper.saveConfig("address_receiver", tempAddress.getRecevier())
            preferencesHelper.saveConfig("address_phone", tempAddress.getPhone())
            preferencesHelper.saveConfig("address_name", tv_details_address.text.toString())
            preferencesHelper.saveConfig("address_id",tempAddress.getId() as Int)
            preferencesHelper.saveConfig("address_isdefault",tempAddress.isDefault())
        }
    }
    override fun initViews() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // The caller passes the selected items, the priced sum, the full carts, the ids and the
        // update map, each as a JSON string parsed with fastjson.
        var cartSpecVo = JSON.parseArray(intent.getStringExtra("cartList"), CartSpecVos::class.java)
        mProductList.clear()
        mProductList.addAll(cartSpecVo)

        sum = intent.getStringExtra("sum")
        carts.clear()
        carts.addAll(JSON.parseArray(intent.getStringExtra("cart"),CartList::class.java))

        idList.clear()
        idList.addAll(JSON.parseArray(intent.getStringExtra("idList"),Int::class.java))

        updateMap.clear()
        updateMap = JSON.parseObject(intent.getStringExtra("updateMap"),HashMap::class.java) as HashMap<Int, String>

        // Both totals start at the cart sum: "¥120.5" shows 120.5 in each.
        tv_confinquiry_sumprice.setDecimalValue(sum.replace("¥","").toDouble())
        tv_estimated_price.setDecimalValue(sum.replace("¥","").toDouble())

        tv_confinquiry_title.text = "确认询价单"
        tb_confinquiry.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_confinquiry.setNavigationOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        val context : Context = this
        val mLayoutManager = LinearLayoutManager(context)
        rv_confinquiry.setLayoutManager(mLayoutManager)
        // Built with InquiryType 0, so the list starts in total-price mode.
        confirmInquiryAdapter = CartConfirmInquiryAdapter(mProductList,context,InquiryType)
        rv_confinquiry.setAdapter(confirmInquiryAdapter)

        //点击事件
        rl_choose_inquiry.setOnClickListener(this)
        rl_transaction_mode.setOnClickListener(this)
        rl_edit_address.setOnClickListener(this)
        rl_choose_supplier.setOnClickListener(this)
        tv_confinquiry_button.setOnClickListener(this)
        rl_leave_message.setOnClickListener(this)
        rl_purchase_way.setOnClickListener(this)

        //初始化采购方式
        tv_purchase_way.text = "委托采购"

        // The first product decides the shop, and so the supplier rules, for the whole inquiry.
        if(!mProductList.isNullOrEmpty() &&mProductList.size >0){
            shopName =mProductList[0].shopName
            shopId = mProductList[0].shopId
        }
        tv_shop_name.text = shopName
        // A shop name containing the fixed group name shows the supplier row and makes a supplier
        // pick required.
        if(shopName.contains("示例商贸集团")) {
            rl_choose_supplier.visibility = View.VISIBLE
            isChooseSupplier = true
        } else {
            rl_choose_supplier.visibility = View.GONE
            isChooseSupplier = false
        }

        //采购日期
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        format = simpleDateFormat.format(date)
        tv_completion_date.text = format
        // Only builds the picker and binds it to the date row; nothing is shown yet.
        dialogSetDate()

        mPresenter.addressList(sUid)
        mPresenter.getModel()
        // In unit-price mode, tapping an item recomputes the total from expectPrice×num; prices 12
        // (num 3) and 5 (num 2) give 46.0. Writing the edit text fires afterTextChanged, which
        // returns in this mode, so the per-item prices are not spread again.
        confirmInquiryAdapter.setOnItemClickListener(object : CartConfirmInquiryAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                if(InquiryType == 0 ) {
                    return
                }
                var sum = 0.0
                for(it in mProductList.indices) {
                    sum += mProductList[it].expectPrice * mProductList[it].num
                }
                et_expected_price.text = Editable.Factory.getInstance().newEditable(sum.toString())
                tv_expected_price.setDecimalValue(sum.toDouble())
            }

        })
        // Pressing done with a parsable number spreads it over the items. Returning false leaves
        // the default handling of the action in place.
        et_expected_price.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(textView: TextView?, i: Int, keyEvent: KeyEvent?): Boolean {
                if(i == EditorInfo.IME_ACTION_DONE) {
                    if(et_expected_price.text.toString().toDoubleOrNull() != null) {
                        updateItemPrice(et_expected_price.text.toString().toDouble())
                    }
                }
                return false
            }
        })
        et_expected_price.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            // In total mode every parsable edit spreads the typed total over the items, while
            // empty or unparsable text such as "." leaves them as they are. Unit mode returns
            // here, so the total written by the item click listener cannot overwrite the per-item
            // prices.
            override fun afterTextChanged(editable: Editable?) {
                if(InquiryType == 1) {
                    return
                }
                val typedPrice = et_expected_price.text.toString().toDoubleOrNull()
                if(typedPrice != null) {
                    updateItemPrice(typedPrice)
                }
            }

        })
        // Runs last so the transaction row reflects the global tradeType.
        judgeMode()
    }

    //根据价格，改变Item价格
    fun updateItemPrice(expectPrice : Double) {
        // The weight is num×price summed over every item, so each unit price divides the total in
        // proportion to how much its item contributes to it.
        var sum = 0.0
        for(item in mProductList) {
            sum += item.num*item.price
        }
        if(sum == 0.0) {
            return
        }
        for(temp in mProductList.withIndex()) {
            val oneItemPrice = temp.value.price
            // Each item's expected unit price is its share of the expected total by unit price.
            // With prices 10 (num 2) and 20 (num 1), sum is 40, so an expected total of 80 gives
            // 20.00 and 40.00, and 20×2 + 40×1 = 80. Rounding to two places can leave the weighted
            // total a few cents off. A zero sum returns before this loop, so the item prices stay
            // as they were.
            mProductList[temp.index].expectPrice = BigDecimal((oneItemPrice/sum)*expectPrice).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        }
        // Passes true after the prices change; the inquiry-type switch passes false.
        confirmInquiryAdapter.updateView(true,InquiryType)
    }

    /**
     * Builds the Dagger component from the app component, injects this activity and attaches it as
     * the presenter's view.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }
    /**
     * Clears the used cart rows first, then opens InquirySuccessActivity with the inquiry number
     * and the full details. This activity is not finished here.
     */
    override fun confirmInquirySuccess(inquiryProductList : InquiryDetails) {
        Log.e("询价成功",inquiryProductList.inquiryNum)
        deleteCart()

        val intent = Intent(this,InquirySuccessActivity::class.java)
        intent.putExtra("inquiryNum",inquiryProductList.inquiryNum)
        intent.putExtra("InquiryDetails",inquiryProductList)
        startActivity(intent)
    }

    /**
     * For each passed id, finds the cart with that id. A fully selected cart is deleted, while any
     * other is updated with its updateMap entry. An id with no matching cart makes no call.
     */
    fun deleteCart() {
        for(i in idList.indices) {
            Log.e("购物车id",""+ idList[i])
            for(cart in carts) {
                if(idList[i] == cart.id) {
                    if(cart.isSelectAll) {
                        //删除一个Cart
                        mPresenter.deleteCart(idList[i])
                    } else {
                        //更新一个Cart
                        mPresenter.updateOneCart(idList[i],updateMap[idList[i]]!!)
                    }
                }
            }
        }
    }

    /**
     * Dispatches every registered row by view id; ids not listed here do nothing.
     */
    override fun onClick(v: View?) {
        when(v?.getId()){
            R.id.rl_purchase_way ->{
                // The callback gets 0 or 1 and relabels the row to match.
                SelectPurchaseWayDialog(this, purchaseWay, annex){
                    purchaseWay = it
                    if(purchaseWay == 0) {
                        tv_purchase_way.text = "委托采购"
                    } else if(purchaseWay == 1) {
                        tv_purchase_way.text = "自主采购"
                    }
                }.show()
            }
            R.id.rl_choose_inquiry -> {
                showDialogChooseInquiry()
            }
            R.id.rl_transaction_mode -> {
                showDialogTransactionMode()

            }
            R.id.rl_edit_address ->{
                // Both branches use request code 0, which onActivityResult treats as an address
                // result.
                if (isAddress) {
                    startActivityForResult(Intent(this, ShippingAddressActivity::class.java),0)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    //新增
                    CommonUtil.startActivityForResult(
                            this,
                            rl_edit_address,
                            ShippingAddressActivity::class.java,
                            bundle,
                            0
                    )
                }
            }
            R.id.rl_choose_supplier -> {
                // Passes the current city and supplier to the supplier screen; its answer comes
                // back under request code 1.
                val bundle = Bundle()
                bundle.putString("selectedCityName", selectedCityName)
                bundle.putInt("orderSupplierId", orderSupplierId )
                bundle.putString("orderSupplierName", orderSupplierName)
                CommonUtil.startActivityForResult(
                        this,
                        rl_choose_supplier,
                        ChooseSupplierActivity::class.java,
                        bundle,
                        1
                )
            }
            R.id.tv_confinquiry_button -> {
                var expectedSum = 0.0
                // Total mode needs a parsable total in the edit text, and unit mode needs a
                // non-zero expectPrice on every item. Each mode leaves expectedSum as the value to
                // send.
                if(InquiryType == 0) {
                    if(et_expected_price.text.toString().toDoubleOrNull() != null) {
                        expectedSum = et_expected_price.text.toString().toDouble()
                    }
                    else{
                        ToastUtil.showShort("请输入期望的总价")
                        return
                    }
                } else if(InquiryType == 1) {
                    for(i in mProductList.indices) {
                        if(mProductList[i].expectPrice == 0.toDouble()) {
                            ToastUtil.showShort("请输入期望的单价")
                            return
                        }
                    }
                    for(i in mProductList.indices) {
                        expectedSum += mProductList[i].expectPrice * mProductList[i].num
                    }
                }
                var mProductListString : String = ""
                // Each item becomes "id,num,expectPrice;" and is put in front of the string built
                // so far. Items 5 (2, 3.0) then 7 (1, 4.5) give "7,1,4.5;5,2,3.0;", in reverse
                // order with a trailing semicolon.
                for(i in mProductList.indices) {
                    mProductListString = "${mProductList[i].id}," +
                            "${mProductList[i].num}," +
                            "${mProductList[i].expectPrice};$mProductListString"
                }
                Log.e("tag","$mProductListString")
                Log.e("tag",""+selectedCityName)

                //以下是网络请求
                val addressId = preferencesHelper.getIntConfig("address_id")
                val leaveMessage = tv_leave_message.text.toString()
                // The placeholder text of the message row is sent as an empty message.
                val message = if(leaveMessage == "选填") "" else leaveMessage
                // The checks run in this order: address, supplier, transaction mode, date. The
                // first one that fails shows a toast and stops the submit.
                if(!isAddress) {
                    ToastUtil.showShort("请选择收货地址")
                    return
                }
                if(isChooseSupplier) {
                    if(orderSupplierId == -1) {
                        ToastUtil.showShort("请选择供应商")
                        return
                    }
                }else {
                    // With no supplier choice, the shop is sent both as the supplier and as the
                    // shop.
                    orderSupplierId = shopId
                }
                if(dealType == -1) {
                    ToastUtil.showShort("请选择交易方式")
                    return
                }
                if(format.isEmpty()) {
                    ToastUtil.showShort("请选择交货日期")
                    return
                }
                // Sends the original cart sum next to the expected sum, and the date as epoch
                // milliseconds from getToLong.
                mPresenter.createInquiry(purchaserId,InquiryType,dealType,purchaseWay,sum.replace("¥","").toDouble(),expectedSum,message,
                        addressId,getToLong(format),orderSupplierId,shopId,selectedCityName,mProductListString)
            }
            R.id.rl_leave_message -> {
                startActivityForResult(Intent(this, LeaveMessageActivity::class.java), 2)
            }
        }
    }

    /**
     * Request 0 copies the returned address into the views and preferences; missing id or
     * isDefault extras save 0. Request 1 stores the supplier choice. The message is matched on
     * resultCode 2 rather than on its request code, and is read from extra "1".
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == 0) {
            //收货地址
            if(data != null) {
                no_address.visibility = View.GONE
                ll_address.visibility = View.VISIBLE
                isAddress = true
                tv_confinquiry_name.text = data.getStringExtra("name")
                tv_confinquiry_phone.text = data.getStringExtra("phone")
                val address = "${data.getStringExtra("province")}${data.getStringExtra("city")}${data.getStringExtra("area")}${data.getStringExtra("address")}"
                tv_details_address.text = address
                preferencesHelper.saveConfig("address_receiver", data.getStringExtra("name"))
                preferencesHelper.saveConfig("address_phone", data.getStringExtra("phone"))
                preferencesHelper.saveConfig("address_name", address)
                preferencesHelper.saveConfig("address_id", data.getIntExtra("id", 0))
                preferencesHelper.saveConfig("address_isdefault", data.getIntExtra("isDefault", 0))
                if(data.getIntExtra("isDefault", 0) == 1) {
                    tv_default_icon.visibility = View.VISIBLE
                } else {
                    tv_default_icon.visibility = View.GONE
                }
            }
        } else if(requestCode == 1 && data != null) {
            //供应商
            selectedCityName = data.getStringExtra("selectedCityName")
            orderSupplierId = data.getIntExtra("supplieId", 0)
            orderSupplierName = data.getStringExtra("supplieName")
            // Supplier id 0 means no specific supplier, shown with the city in brackets when one
            // was chosen.
            if(orderSupplierId == 0) {
                if(!selectedCityName.isNullOrEmpty()) {
                    tv_selected_supplier.text = "不限供应商($selectedCityName)"
                } else {
                    tv_selected_supplier.text = "不限供应商"
                }
            } else {
                tv_selected_supplier.text = orderSupplierName
            }
            Log.e("tab", ": $selectedCityName$orderSupplierId")
        }
        //留言
        if(resultCode == 2 && data != null) {
            tv_leave_message.text = data.getStringExtra("1")
        }
    }

    //显示选择询价方式的dialog
    fun showDialogChooseInquiry() {
        val context : Context = this
        val dialog = Dialog(context,R.style.DialogStyle)
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_choose_inquiry,null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        window.decorView.setBackgroundColor(resources.getColor(R.color.transparent))
        window.decorView.setPadding(10,0,10,10)
        dialog.setContentView(view)
        dialog.show()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT //宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT //高度
        window.attributes = lp
        val tv_total_price = view.findViewById<TextView>(R.id.tv_total_price)
        val tv_unit_price = view.findViewById<TextView>(R.id.tv_unit_price)
        val tv_dismiss = view.findViewById<TextView>(R.id.tv_dismiss)
        tv_total_price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_choose_inquiry.text = "询总价"
                //改变询价方式
                InquiryType = 0
                confirmInquiryAdapter.updateView(false,InquiryType)
                et_expected_price.setEnabled(true)
                tv_expected_price.visibility = View.GONE
                et_expected_price.visibility = View.VISIBLE
                // Clearing the text fires afterTextChanged in total mode, but "" does not parse,
                // so the item prices are left as they are.
                et_expected_price.setText("")
                dialog.dismiss()
            }
        })
        tv_unit_price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_choose_inquiry.text = "询单价"
                //改变询价方式
                InquiryType = 1
                confirmInquiryAdapter.updateView(false,InquiryType)
                // Unit mode shows a zero total and hides the edit text. The total only updates
                // when an item is tapped.
                tv_expected_price.setDecimalValue(0.0)
                et_expected_price.setEnabled(false)
                tv_expected_price.visibility = View.VISIBLE
                et_expected_price.visibility = View.GONE
                dialog.dismiss()
            }

        })
        tv_dismiss.setOnClickListener{
            dialog.dismiss()
        }
    }

    /**
     * Maps the global tradeType to the available transaction modes. -99 fixes cash (dealType 2)
     * and disables the row, while 0, 1 and 2 fill dealTypes and reset dealType to -1. Any other
     * value leaves dealType at -1 with an empty option list.
     */
    fun judgeMode() {
        when(tradeType) {
            -99 -> { //只有现金
                tv_transaction_mode.text = "现金交易"
                iv_confinquiry_next1.visibility = View.INVISIBLE
                dealType = 2
                rl_transaction_mode.isClickable = false
            }
            0 -> { //可选择担保、现金
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(listOf("担保交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
            1 -> { //可选择线下、现金
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(listOf("线下交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
            2 -> { //可选择担保、线下、现金
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(listOf("担保交易", "线下交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }

        }
    }

    //显示选择交易方式的dialog
    fun showDialogTransactionMode() {
        // Maps the chosen label back to its code, so the labels in judgeMode must match these
        // literals exactly.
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

    //设置交货日期dialog
    fun dialogSetDate() {
        // The picker shows only year, month and day. A pick before the current moment shows a
        // toast and keeps the previous date.
        val pvTime = TimePickerBuilder(this,
                OnTimeSelectListener { date, v ->
                    if(date.before(java.util.Date())) {
                        ToastUtil.showShort("请选择当前之后的日期")
                    } else {
                        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
                        val date = Date(date.getTime())
                        format = simpleDateFormat.format(date)
                        tv_completion_date.text = format
                    }
                })
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .setLineSpacingMultiplier(1.5f)
                .build()
        rl_completion_date.setOnClickListener(View.OnClickListener {
            pvTime.show()
        })
    }

    /**
     * Parses yyyy-MM-dd in the default time zone, so the result is that day's local midnight in
     * epoch milliseconds.
     */
    fun getToLong(time : String) : Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date: Date = simpleDateFormat.parse(time)
        return date.getTime()
    }

    /**
     * Supplies the layout whose synthetic view properties are imported at the top.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_confirminquiry
    }
}
