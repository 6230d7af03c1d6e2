/*
 * Shows a screen for confirming an inquiry again. It is built from an InquiryDetails passed in the
 * launching intent, and the user picks an inquiry mode, a trade type, a purchase way, an address,
 * a supplier, a delivery date and a message. In total-price mode, a typed expected total is spread
 * across the item unit prices in proportion to their reference prices. In unit-price mode, the
 * total is summed from the unit prices the adapter collects. Address, supplier and message come
 * back through onActivityResult. The chosen address is also saved to preferences, and the submit
 * handler reads the address id from there. Submit checks each choice and passes the packed item
 * list to ConfirmInquiryPresenter.createInquiry; on success the presenter calls
 * confirmInquirySuccess.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.view.TimePickerView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.ui.adapter.ConfirmAgainInquiryAdapter
import com.garvonix.zhuling.ui.mvpview.ConfirmInquiryMvpView
import com.garvonix.zhuling.ui.presenter.ConfirmInquiryPresenter
import com.garvonix.zhuling.widget.dialog.ChooseListDialog
import com.garvonix.zhuling.widget.dialog.SelectPurchaseWayDialog

import kotlinx.android.synthetic.main.activity_confirminquiry.*

import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date

import javax.inject.Inject

class ConfirmAgainInquiryActivity : BaseActivity(), ConfirmInquiryMvpView, View.OnClickListener {

    /**
     * Injected in onActivityInject; because it is lateinit, touching it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: ConfirmInquiryPresenter
    /**
     * True only when the shop name contains the group name checked in initViews; submit then
     * requires a supplier choice instead of using the product's own supplierId.
     */
    var isChooseSupplier: Boolean = false
    /**
     * Starts empty and is replaced whenever getAnnex is called; it is only handed to
     * SelectPurchaseWayDialog.
     */
    var annex: String = ""
    /**
     * 0 and 1 are the two values mapped to labels in the purchase-way callback; it is sent as-is
     * to createInquiry.
     */
    var purchaseWay = 0
    /**
     * Shared by the adapter and this activity, so price edits on its inquirySpecsList entries are
     * seen by both without copying.
     */
    lateinit var mProductList: InquiryDetails
    /**
     * 0 means total-price mode and 1 unit-price mode; the dialog handlers keep mProductList.type
     * in step with it.
     */
    var inquiryType = 0
    /**
     * Cleared only when the address list comes back empty and set again when an address is
     * returned; submit refuses to proceed while false.
     */
    var isAddress: Boolean = true
    /**
     * -1 means not chosen and blocks submit; 0, 1 and 2 follow the mapping noted in
     * showDialogTransactionMode.
     */
    var dealType = -1
    var selectedCityName = ""
    /**
     * Set to the related supplier id or to 0 in initViews; 0 is treated as no specific supplier.
     */
    var orderSupplierId = -1
    var orderSupplierName = ""
    lateinit var confirmInquiryAdapter: ConfirmAgainInquiryAdapter
    /**
     * Filled by judgeMode and read by index in showDialogTransactionMode, so the chosen position
     * must index this list as it stood when the dialog opened.
     */
    var dealTypes = ArrayList<String>()

    override fun getContentViewId() = R.layout.activity_confirminquiry

    override fun getAnnex(annex: String) {
        this.annex = annex
    }

    /**
     * The last entry with isDefault 1 wins because the loop does not break; with no default the
     * first entry is used. Its fields are written to preferences so that submit can read
     * address_id from there.
     */
    override fun getAddressListSuccess(addressList: List<AddressList>) {
        if (addressList.isEmpty()) {
            no_address.visibility = View.VISIBLE
            ll_address.visibility = View.GONE
            isAddress = false
        } else {
            no_address.visibility = View.GONE
            ll_address.visibility = View.VISIBLE
            isAddress = true

            var mAddress: AddressList? = null
            for (item in addressList) {
                if (item.isDefault() == 1) {
                    mAddress = item
                }
            }
            if (mAddress == null) {
                mAddress = addressList[0]
            }

            tv_confinquiry_name.text = mAddress.getRecevier()
            tv_confinquiry_phone.text = mAddress.getPhone()
            tv_details_address.text = mAddress.getProvince() + mAddress.getCity() + mAddress.getArea() + mAddress.getAddress()

            if (mAddress.isDefault() == 1) {
                tv_default_icon.visibility = View.VISIBLE
            } else {
                tv_default_icon.visibility = View.GONE
            }

            GenApp.preferencesHelper.saveConfig("address_receiver", mAddress.getRecevier())
            GenApp.preferencesHelper.saveConfig("address_phone", mAddress.getPhone())
            GenApp.preferencesHelper.saveConfig("address_name", tv_details_address.text.toString())
            GenApp.preferencesHelper.saveConfig("address_id", mAddress.getId())
            GenApp.preferencesHelper.saveConfig("address_isdefault", mAddress.isDefault())
        }
    }

    /**
     * Order matters: the price fields are filled before the TextWatcher is attached, so the
     * initial setText does not trigger redistribution, and judgeMode runs last to set up the trade
     * type row.
     */
    override fun initViews() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        mProductList = intent.getParcelableExtra<InquiryDetails>("inquiry")

        // Both the sum label and the estimated label start from the reference total; only
        // tv_expected_price follows later price edits.
        tv_confinquiry_sumprice.setDecimalValue(mProductList.referenceTotal)
        tv_estimated_price.setDecimalValue(mProductList.referenceTotal)

        tv_confinquiry_title.text = "确认询价单"

        tb_confinquiry.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_confinquiry.setNavigationOnClickListener { onBackPressed() }

        val linearLayoutManager = LinearLayoutManager(this)
        rv_confinquiry.layoutManager = linearLayoutManager

        confirmInquiryAdapter = ConfirmAgainInquiryAdapter(mProductList, this)
        rv_confinquiry.adapter = confirmInquiryAdapter

        rl_choose_inquiry.setOnClickListener(this)
        rl_transaction_mode.setOnClickListener(this)
        rl_edit_address.setOnClickListener(this)
        rl_choose_supplier.setOnClickListener(this)
        tv_confinquiry_button.setOnClickListener(this)
        rl_leave_message.setOnClickListener(this)
        rl_purchase_way.setOnClickListener(this)

        tv_purchase_way.setText("委托采购")
        tv_shop_name.text = mProductList!!.shopName ?: ""
        if ((mProductList!!.shopName ?: "").contains("示例商贸集团")) {
            rl_choose_supplier.visibility = View.VISIBLE
            isChooseSupplier = true
        } else {
            rl_choose_supplier.visibility = View.GONE
            isChooseSupplier = false
        }
        // Both branches copy each hopePrice into expectPrice and sum num times expectPrice,
        // counting null prices as zero. For example, 3 items at 12.5 plus 2 items with a null
        // price give 37.5.
        if (mProductList!!.type == 0) {
            tv_choose_inquiry.setText("询总价")
            inquiryType = 0
            for ((index, item) in mProductList.inquirySpecsList.withIndex()) {
                mProductList.inquirySpecsList.get(index).expectPrice = mProductList.inquirySpecsList.get(index).hopePrice
            }
            confirmInquiryAdapter.updateView(true)
            et_expected_price.setEnabled(true)
            tv_expected_price.visibility = View.GONE
            et_expected_price.visibility = View.VISIBLE
            var totalPrice = 0.0
            for (index in 0 until mProductList.inquirySpecsList.size) {
                if (mProductList.inquirySpecsList.get(index).expectPrice != null) {
                    totalPrice += mProductList.inquirySpecsList.get(index).num * mProductList.inquirySpecsList.get(index).expectPrice!!
                } else {
                    totalPrice += mProductList.inquirySpecsList.get(index).num * 0
                }
            }
            // The watcher is not yet attached, so this text does not redistribute the total across
            // items.
            et_expected_price.setText(totalPrice.toString())
            tv_expected_price.setDecimalValue(totalPrice)
        } else {
            tv_choose_inquiry.setText("询单价")
            inquiryType = 1
            for ((index, item) in mProductList.inquirySpecsList.withIndex()) {
                mProductList.inquirySpecsList.get(index).expectPrice = mProductList.inquirySpecsList.get(index).hopePrice
            }
            // notifyDataSetChanged is called only in the unit-price branch, before the same
            // updateView(true) call that the total-price branch makes.
            confirmInquiryAdapter.notifyDataSetChanged()
            confirmInquiryAdapter.updateView(true)
            et_expected_price.setEnabled(false)
            tv_expected_price.visibility = View.VISIBLE
            et_expected_price.visibility = View.GONE
            var totalPrice = 0.0
            for (index in 0 until mProductList.inquirySpecsList.size) {
                if (mProductList.inquirySpecsList.get(index).expectPrice != null) {
                    totalPrice += mProductList.inquirySpecsList.get(index).num * mProductList.inquirySpecsList.get(index).expectPrice!!
                } else {
                    totalPrice += mProductList.inquirySpecsList.get(index).num * 0
                }
            }
            et_expected_price.setText(totalPrice.toString())
            tv_expected_price.setDecimalValue(totalPrice)
        }
        // A related supplier presets the supplier id, its name and the city from the inquiry's
        // area. Without one the id becomes 0 and the label shows the unrestricted text, with a
        // city only if selectedCityName is already set.
        if (mProductList.relationApiVo != null) {
            selectedCityName = mProductList.area
            orderSupplierId = mProductList.relationApiVo!!.id
            orderSupplierName = mProductList.relationApiVo!!.name
            tv_selected_supplier.text = orderSupplierName
        } else {
            orderSupplierId = 0
            if (selectedCityName.isNotEmpty()) {
                tv_selected_supplier.text = "不限供应商($selectedCityName)"
            } else {
                tv_selected_supplier.text = "不限供应商"
            }
        }
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        // deliveryTime is read as epoch milliseconds and shown as year-month-day. The same string
        // is later parsed back by getToLong at submit.
        format = simpleDateFormat.format(mProductList!!.deliveryTime.toLong())
        tv_completion_date.text = format
        if (mProductList!!.remark != null)
            tv_leave_message.text = mProductList!!.remark

        // Only builds the date picker and binds it to the date row; nothing is shown here.
        dialogSetDate()

        // Its result arrives in getAddressListSuccess, which decides isAddress and writes the
        // address preferences that submit depends on.
        mPresenter.addressList(GenApp.sUid)
        mPresenter.getModel()

        // Used only in unit-price mode to refresh the total after the adapter changes a price. The
        // setText below fires the TextWatcher, which returns at once because inquiryType is 1, so
        // the unit prices are not overwritten.
        confirmInquiryAdapter.setOnItemClickListener(object : ConfirmAgainInquiryAdapter.OnItemClickListener {
            override fun onClick(position: Int) {
                if (inquiryType == 0) {
                    return
                }
                var totalPrice = 0.0
                for (index in 0 until mProductList.inquirySpecsList.size) {
                    if (mProductList.inquirySpecsList.get(index).expectPrice != null) {
                        totalPrice += mProductList.inquirySpecsList.get(index).num * mProductList.inquirySpecsList.get(index).expectPrice!!
                    } else {
                        totalPrice += mProductList.inquirySpecsList.get(index).num * 0
                    }
                }
                et_expected_price.setText(Editable.Factory.getInstance().newEditable(totalPrice.toString()))
                tv_expected_price.setDecimalValue(totalPrice)
            }

        })
        // On the keyboard Done action a parsable value is spread across the items. Returning false
        // lets the default Done handling continue.
        et_expected_price.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (et_expected_price.text.toString().toDoubleOrNull() != null) {
                        var sumPrice = et_expected_price.text.toString().toDouble()
                        updateItemPrice(sumPrice)
                    }
                }
                return false
            }
        })
        // In total-price mode each edit that parses as a number redistributes the prices at once.
        // Text that does not parse, including an empty field, leaves the item prices unchanged.
        et_expected_price.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
                if (inquiryType == 1) {
                    return
                }
                if (et_expected_price.text.toString().toDoubleOrNull() != null) {
                    var sumPrice = et_expected_price.text.toString().toDouble()
                    updateItemPrice(sumPrice)
                }
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }

        })
        judgeMode()
    }

    // Splits the expected total into item prices weighted by each item's reference price
    fun updateItemPrice(expectedPrice: Double) {
        // The weighted total is the reference cost of the whole order. With num 2 at reference 10
        // and num 1 at reference 30 it is 50, so an expected 100 gives unit prices 20 and 60, and
        // 2×20 + 1×60 adds back up to 100.
        var totalPrice = 0.0
        for (i in mProductList.inquirySpecsList) {
            totalPrice += i.num * i.referencePrice
        }
        if (totalPrice == 0.0) return
        // Each unit price is rounded half-up to two places, so the rounded prices can sum to
        // slightly more or less than expectedPrice.
        for ((index, item) in mProductList.inquirySpecsList.withIndex()) {
            // A zero weighted total returns before this loop, so the item prices stay as they were.
            mProductList.inquirySpecsList[index].expectPrice = (BigDecimal(item.referencePrice / totalPrice * expectedPrice)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
            )
        }
        // Refreshes the rows so that they show the new prices held in mProductList.
        confirmInquiryAdapter.updateView(true)
    }

    /**
     * Builds the Dagger view component from the app component to fill mPresenter, then attaches
     * this activity as the presenter's view.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Opens the success screen with the returned inquiry number and the full details as extras.
     */
    override fun confirmInquirySuccess(inquiryProductList: InquiryDetails) {
        Log.e("询价成功", inquiryProductList.inquiryNum)
        val intent = Intent(this@ConfirmAgainInquiryActivity, InquirySuccessActivity::class.java)
        intent.putExtra("inquiryNum", inquiryProductList.inquiryNum)
        intent.putExtra("InquiryDetails", inquiryProductList)
        startActivity(intent)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.rl_purchase_way -> {
                // The dialog gets the current way and the annex value; only results 0 and 1 change
                // the label, although any returned value is stored.
                SelectPurchaseWayDialog(this, purchaseWay, annex) {
                    purchaseWay = it
                    when (purchaseWay) {
                        0 -> tv_purchase_way.text = "委托采购"
                        1 -> tv_purchase_way.text = "自主采购"
                    }
                }.show()
            }
            R.id.rl_choose_inquiry -> {
                showDialogChooseInquiry()
            }
            R.id.rl_transaction_mode -> {
                showDialogTransactionMode()
            }
            // With an address on file the address screen opens directly; otherwise it opens
            // through CommonUtil with type 1. Both use request code 0, which onActivityResult
            // handles.
            R.id.rl_edit_address -> {
                if (isAddress) {
                    val intent = Intent(this, ShippingAddressActivity::class.java)
                    startActivityForResult(intent, 0)
                } else {
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    CommonUtil.startActivityForResult(this, rl_edit_address, ShippingAddressActivity::class.java, bundle, 0)
                }
            }
            // Passes the current city, supplier id and name so the supplier screen can show the
            // present choice; the result comes back under request code 1.
            R.id.rl_choose_supplier -> {
                val bundle = Bundle()
                bundle.putString("selectedCityName", selectedCityName)
                bundle.putInt("orderSupplierId", orderSupplierId)
                bundle.putString("orderSupplierName", orderSupplierName)
                CommonUtil.startActivityForResult(this, rl_choose_supplier, ChooseSupplierActivity::class.java, bundle, 1)
            }
            R.id.rl_leave_message -> {
                // Opened with request code 2, but its reply is matched on resultCode 2 in
                // onActivityResult, not on the request code.
                val intent = Intent(this, LeaveMessageActivity::class.java)
                startActivityForResult(intent, 2)
            }
            R.id.tv_confinquiry_button -> {
                // In total-price mode the total is the typed value. In unit-price mode any item
                // whose price is exactly 0.0 blocks submit; a null price passes this check and
                // counts as zero in the sum.
                var totalPrice = 0.00
                if (inquiryType == 0) {
                    if (et_expected_price.text.toString().toDoubleOrNull() == null) {
                        ToastUtil.showShort("请输入期望的总价")
                        return
                    }
                    totalPrice = et_expected_price.text.toString().toDouble()
                } else if (inquiryType == 1) {
                    for (item in mProductList.inquirySpecsList) {
                        if (item.expectPrice == 0.0) {
                            ToastUtil.showShort("请输入期望的单价")
                            return
                        }
                    }
                    for (index in 0 until mProductList.inquirySpecsList.size) {
                        if (mProductList.inquirySpecsList.get(index).expectPrice != null) {
                            totalPrice += mProductList.inquirySpecsList.get(index).num * mProductList.inquirySpecsList.get(index).expectPrice!!
                        } else {
                            totalPrice += mProductList.inquirySpecsList.get(index).num * 0
                        }
                    }
                }
                // Each item is packed as id,num,price; and prepended, so the string lists the
                // items in reverse order. For example, ids 5 then 7 give "7,1,60.0;5,2,20.0;".
                var inquirySpecIds = ""
                for (index in 0 until mProductList.inquirySpecsList.size) {
                    inquirySpecIds = mProductList.inquirySpecsList.get(index).id.toString() +
                            "," + mProductList.inquirySpecsList.get(index).num +
                            "," + mProductList.inquirySpecsList.get(index).expectPrice + ";" + inquirySpecIds
                }
                Log.e("tag", "" + inquirySpecIds)
                Log.e("tag", "" + selectedCityName)
                // The address id comes from preferences, written either by getAddressListSuccess
                // or by the address result in onActivityResult.
                var addressId = GenApp.preferencesHelper.getIntConfig("address_id")
                var testRemark = tv_leave_message.text.toString()
                // The placeholder text shown when no message was entered is sent as an empty
                // remark.
                if (testRemark == "选填") testRemark = ""
                if (!isAddress) {
                    ToastUtil.showShort("请选择收货地址")
                    return
                }
                // Without a supplier choice row, the product's own supplierId is used, or 0 when
                // it is null.
                if (isChooseSupplier) {
                    if (orderSupplierId == -1) {
                        ToastUtil.showShort("请选择供应商")
                        return
                    }
                } else {
                    orderSupplierId = mProductList.supplierId ?: 0
                }
                if (dealType == -1) {
                    ToastUtil.showShort("请选择交易方式")
                    return
                }
                // format is filled in initViews from the delivery time, and the date picker
                // replaces it, so this only blocks when it is still empty.
                if (format.isEmpty()) {
                    ToastUtil.showShort("请选择交货日期")
                    return
                }
                val purchaserId = GenApp.purchaserId
                // Dates are sent as epoch milliseconds from getToLong, and the product's
                // supplierId is sent alongside the chosen orderSupplierId.
                mPresenter.createInquiry(purchaserId, inquiryType, dealType, purchaseWay, mProductList!!.referenceTotal,
                        totalPrice, testRemark, addressId, getToLong(format), orderSupplierId, mProductList!!.supplierId
                        ?: 0, selectedCityName, inquirySpecIds)
            }
        }
    }

    /**
     * Request codes 0 and 1 carry the address and the supplier choice. The message reply is
     * detected by result code 2, with its text under the extra key "1". A null data intent leaves
     * everything unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            0 -> {
                if (data != null) {
                    no_address.visibility = View.GONE
                    ll_address.visibility = View.VISIBLE
                    isAddress = true
                    tv_confinquiry_name.text = data.getStringExtra("name")
                    tv_confinquiry_phone.text = data.getStringExtra("phone")
                    var address =
                            data.getStringExtra("province") + data.getStringExtra("city") + data.getStringExtra("area") + data.getStringExtra("address")
                    tv_details_address.text = address
                    GenApp.preferencesHelper.saveConfig("address_receiver", data.getStringExtra("name"))
                    GenApp.preferencesHelper.saveConfig("address_phone", data.getStringExtra("phone"))
                    GenApp.preferencesHelper.saveConfig("address_name", address)
                    // Written to preferences so that the next submit uses the newly chosen address
                    // id, defaulting to 0 if the extra is absent.
                    GenApp.preferencesHelper.saveConfig("address_id", data.getIntExtra("id", 0))
                    GenApp.preferencesHelper.saveConfig("address_isdefault", data.getIntExtra("isDefault", 0))
                    if (data.getIntExtra("isDefault", 0) == 1) {
                        tv_default_icon.visibility = View.VISIBLE
                    } else {
                        tv_default_icon.visibility = View.GONE
                    }
                }
            }
            1 -> {
                if (data != null) {
                    // The supplier id and name are read from the extras named supplieId and
                    // supplieName, and an id of 0 shows the unrestricted label.
                    selectedCityName = data.getStringExtra("selectedCityName")
                    orderSupplierId = data.getIntExtra("supplieId", 0)
                    orderSupplierName = data.getStringExtra("supplieName")
                    if (orderSupplierId == 0) {
                        if (selectedCityName.isNotEmpty()) {
                            tv_selected_supplier.text = "不限供应商($selectedCityName)"
                        } else {
                            tv_selected_supplier.text = "不限供应商"
                        }

                    } else {
                        tv_selected_supplier.text = orderSupplierName
                    }
                    Log.e("tab", ": " + selectedCityName + orderSupplierId)
                }
            }
        }
        when (resultCode) {
            2 -> {
                if (data != null)
                    tv_leave_message.text = data.getStringExtra("1")
            }
        }

    }

    /**
     * Bottom-sheet dialog for the inquiry mode. The window attributes are applied after show so
     * that the full-width, wrap-height layout takes effect.
     */
    fun showDialogChooseInquiry() {
        val dialog = Dialog(this, R.style.DialogStyle)
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_choose_inquiry, null)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)
        val window: Window = dialog.window!!
        window.setGravity(Gravity.BOTTOM)
        val lp = window.attributes
        window.decorView.setBackgroundColor(resources.getColor(R.color.transparent))
        window.decorView.setPadding(10, 0, 10, 10)
        dialog.setContentView(view)
        dialog.show()
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        val total_price: TextView = view.findViewById(R.id.tv_total_price) as TextView
        val unit_price: TextView = view.findViewById(R.id.tv_unit_price) as TextView
        val dismiss: TextView = view.findViewById(R.id.tv_dismiss) as TextView

        total_price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Clearing the field fires the watcher, but empty text does not parse, so the item
                // prices are left as they were until a total is typed.
                tv_choose_inquiry.text = "询总价"
                inquiryType = 0
                mProductList.type = inquiryType
                confirmInquiryAdapter.updateView(false)
                et_expected_price.setEnabled(true)
                tv_expected_price.visibility = View.GONE
                et_expected_price.visibility = View.VISIBLE
                et_expected_price.setText("")
                dialog.dismiss()
            }
        })
        unit_price.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                tv_choose_inquiry.text = "询单价"
                inquiryType = 1
                mProductList.type = inquiryType
                // Every unit price is reset to 0.0, so submit stays blocked until each item gets a
                // price from the adapter.
                for ((index, item) in mProductList.inquirySpecsList.withIndex()) {
                    mProductList.inquirySpecsList.get(index).expectPrice = 0.0
                }
                confirmInquiryAdapter.updateView(false)
                tv_expected_price.setDecimalValue(0.0)
                et_expected_price.setEnabled(false)
                tv_expected_price.visibility = View.VISIBLE
                et_expected_price.visibility = View.GONE
                dialog.dismiss()
            }
        })
        dismiss.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialog.dismiss()
            }
        })
    }


    /**
     * Maps GenApp.tradeType to the choices offered. -99 fixes the trade type to 2 and locks the
     * row. 0, 1 and 2 fill dealTypes with their option sets and reset dealType to -1 so the user
     * must choose. Any other value leaves dealTypes and dealType untouched.
     */
    fun judgeMode() {
        when (GenApp.tradeType) {
            -99 -> {
                tv_transaction_mode.text = "现金交易"
                iv_confinquiry_next1.visibility = View.INVISIBLE
                dealType = 2
                rl_transaction_mode.isClickable = false
            }
            1 -> {
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(arrayListOf("线下交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
            2 -> {
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(arrayListOf("担保交易", "线下交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
            0 -> {
                tv_transaction_mode.text = "请选择"
                iv_confinquiry_next1.visibility = View.VISIBLE
                dealTypes.clear()
                dealTypes.addAll(arrayListOf("担保交易", "现金交易"))
                dealType = -1
                rl_transaction_mode.isClickable = true
            }
        }
    }

    /**
     * The label shown is the tapped entry, and dealType is taken from that label's text, so the
     * mapping does not depend on the entry's position in the list.
     */
    fun showDialogTransactionMode() {
        var chooseListDialog =
                ChooseListDialog(this@ConfirmAgainInquiryActivity, dealTypes) { mPosition: Int ->
                    tv_transaction_mode.text = dealTypes.get(mPosition)
                    //担保交易0、线下交易1、现金交易2
                    when (dealTypes.get(mPosition)) {
                        "担保交易" -> dealType = 0
                        "线下交易" -> dealType = 1
                        "现金交易" -> dealType = 2
                    }
                }
        chooseListDialog.show()
    }

    /**
     * The picker shows only year, month and day. A date earlier than the current moment is
     * rejected with a toast, and format and the label keep their previous value.
     */
    fun dialogSetDate() {
        var pvTime: TimePickerView? = null
        pvTime = TimePickerBuilder(this) { date, v ->
            if (date.before(Date())) {
                ToastUtil.showShort("请选择当前之后的日期")
                return@TimePickerBuilder
            }
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
            format = simpleDateFormat.format(date)
            tv_completion_date.text = format
        }.setType(booleanArrayOf(true, true, true, false, false, false))
                .setLineSpacingMultiplier(1.5f)
                .build()
        rl_completion_date.setOnClickListener {
            pvTime.show()
        }
    }

    /**
     * Parses a year-month-day string in the default time zone and returns its epoch milliseconds,
     * so the result is the start of that day.
     */
    fun getToLong(time: String): Long {
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd")
        val date = simpleDateFormat.parse(time)
        return date.time
    }

    /**
     * Holds the delivery date text shared by initViews, the date picker and submit.
     */
    var format = ""
}
