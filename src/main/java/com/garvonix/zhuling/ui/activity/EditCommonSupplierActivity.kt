/*
 * Edits a saved common supplier. initViews fills the text fields from intent extras and shows two
 * status labels chosen by integer extras. Phone and bank-account fields get formatting text
 * watchers and are filled through NumberTextUtil. On save, spaces are stripped from those two
 * fields, and all values go to the presenter's updateSupplier. The presenter calls
 * updateSupplierSuccess, which closes the screen.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.text.Editable
import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.EditCommonSupplierMvpView
import com.garvonix.zhuling.ui.presenter.EditCommonSupplierPresenter
import com.garvonix.zhuling.widget.BankNumberTextWatcher
import com.garvonix.zhuling.widget.NumberTextUtil
import com.garvonix.zhuling.widget.PhoneNumberTextWatcher
import kotlinx.android.synthetic.main.activity_edit_supplier.*

import javax.inject.Inject

class EditCommonSupplierActivity : BaseActivity(),EditCommonSupplierMvpView,View.OnClickListener {

    @Inject lateinit var mPresenter : EditCommonSupplierPresenter
    /**
     * Supplier identifier from the "id" extra, default 0, sent back unchanged on save.
     */
    var id =0
    override fun getContentViewId()= R.layout.activity_edit_supplier

    override fun initViews() {
        tb_editsupplier.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_editsupplier.setNavigationOnClickListener { onBackPressed() }
        tv_editsupplier_title.text = "常用供应商"

        bt_save_update.setOnClickListener(this)

        // The watchers are registered before the phone and bank-account values are filled in
        // below.
        et_supplier_banknum.addTextChangedListener(BankNumberTextWatcher(et_supplier_banknum))
        et_supplier_phone.addTextChangedListener(PhoneNumberTextWatcher(et_supplier_phone))
        et_supplier_name.setText(Editable.Factory.getInstance().newEditable(intent.getStringExtra("name")))
        et_receiver.setText(Editable.Factory.getInstance().newEditable(intent.getStringExtra("receiver")))
        NumberTextUtil().getBlankNumberText(et_supplier_phone,intent.getStringExtra("phone"))
        NumberTextUtil().getBlankNumberText(et_supplier_banknum,intent.getStringExtra("bankAccount"))

        et_supplier_bankname.setText(Editable.Factory.getInstance().newEditable(intent.getStringExtra("bankName")))
        et_suppiler_openname.setText(Editable.Factory.getInstance().newEditable(intent.getStringExtra("openName")))
        id = intent.getIntExtra("id",0)
        //status 0已关联1未关联
        if(intent.getIntExtra("status",0)==0){
            tv_contact_status.setTextColor(Color.parseColor("#1DAF1C"))
            tv_contact_status.text = "已关联"
        } else {
            tv_contact_status.setTextColor(Color.parseColor("#DF201F"))
            tv_contact_status.text = "未关联"
        }

        // A missing "isUse" extra counts as 0, so it shows the first (green) label; any non-zero
        // value shows the red one.
        if(intent.getIntExtra("isUse",0)==0){
            tv_contact_housed.setTextColor(Color.parseColor("#1DAF1C"))
            tv_contact_housed.text = "已入驻"
        }else{
            tv_contact_housed.setTextColor(Color.parseColor("#DF201F"))
            tv_contact_housed.text = "未入驻"
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Presenter callback after the update succeeds.
     */
    override fun updateSupplierSuccess() {
        finish()
    }



    override fun onClick(v: View?) {
        when(v?.id){
            R.id.bt_save_update->{
                // Removes every space, not just those at the ends; for example, "138 0013 8000"
                // becomes "13800138000" before it is sent.
                val phone = et_supplier_phone.text.toString() .trim().replace(" ","")
                val name = et_supplier_name.text.toString()
                val receiver = et_receiver.text.toString()
                // The bank number is cleaned the same way as the phone, so formatted groups like
                // "6222 0200" are sent as "62220200".
                val bankNum = et_supplier_banknum.text.toString().trim().replace(" ","")
                val bankName = et_supplier_bankname.text.toString()
                val openName = et_suppiler_openname.text.toString()
                // Name, receiver, bank name and account-holder name are sent exactly as typed,
                // without trimming.
                mPresenter.updateSupplier(id,name,receiver,phone,bankNum,bankName,openName)
            }
        }
    }

}
