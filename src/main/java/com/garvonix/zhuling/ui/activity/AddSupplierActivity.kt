/*
 * Collects a company name, phone, contact and position for a new supplier or purchaser, chosen by
 * the "type" extra, and sends them to the injected presenter in two stages. A save click validates
 * the fields and calls getDemandSupplier. The MerchantBean that arrives in onNextSubmit decides
 * which confirmation dialog appears, and confirming calls submit, which sends addDemandSupplier.
 * addSupplierSuccess then opens DemandResultActivity and closes this screen. mPresenter is
 * lateinit, so onActivityInject must run before any click reaches it.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil.showShort

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.MerchantBean
import com.garvonix.zhuling.ui.mvpview.AddSupplierMvpView
import com.garvonix.zhuling.ui.presenter.AddSupplierPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_supplier.*

class AddSupplierActivity : BaseActivity(), AddSupplierMvpView {
    @Inject
    lateinit var mPresenter: AddSupplierPresenter

    // Read from the launching intent, with 0 if absent. This is the id passed to addDemandSupplier
    // and to the result screen, not the MerchantBean's id.
    private var id = 0
    private var type = 0//1采购商  ，0 供应商
    private var typeName = "采购商"

    override fun getContentViewId(): Int {
        return R.layout.activity_add_supplier
    }

    override fun initViews() {
        tb_add_supplier.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_add_supplier.setNavigationOnClickListener { onBackPressed() }
        id = intent.getIntExtra("id", 0)
        type = intent.getIntExtra("type", 0)
        // Only 0 selects the supplier label. Any other value, such as 1 or 2, gives the purchaser
        // label, so the initializer on typeName only matters until this runs.
        typeName = if (type == 0) {
            "供应商"
        } else {
            "采购商"
        }
        tv_add_supplier.text = "添加$typeName"
        // The whole form is handled through this activity's onClick, which dispatches on the view
        // id.
        bt_save_supplier.setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build().inject(this)
        mPresenter.attachView(this)
    }

    // Passes id and type to DemandResultActivity with status fixed at 3, then finishes so going
    // back skips this form.
    override fun addSupplierSuccess() {
        val bundle = Bundle()
        bundle.putInt("id", id)
        bundle.putInt("type", type)
        bundle.putInt("status", 3)
        CommonUtil.startActivity(this, bt_save_supplier,
                DemandResultActivity::class.java, bundle)
        finish()

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.bt_save_supplier -> {
                val company = et_company.text.toString().trim()
                val phone = et_phone.text.toString().trim()
                val contacts = et_contacts.text.toString().trim()
                val postion = et_position.text.toString().trim()
                // Checks run in field order and stop at the first failure with a toast. A blank
                // company is reported even if the phone is also blank, and the phone format is
                // checked only once it is non-empty.
                if (company.isEmpty()) {
                    showShort("请输写公司名称")
                    return
                }
                if (phone.isEmpty()) {
                    showShort("请填写联系方式")
                    return
                }
                if (!CommonUtil.isPhoneNumber(phone)) {
                    showShort("请输入正确的手机号")
                    return
                }
                if (contacts.isEmpty()) {
                    showShort("请填写联系人")
                    return
                }
                if (postion.isEmpty()) {
                    showShort("请填写职位")
                    return
                }
                // This call only starts the lookup; nothing is saved until a dialog shown from
                // onNextSubmit is confirmed.
                mPresenter.getDemandSupplier(type, company, phone, contacts, postion)
            }
        }
    }

    override fun onNextSubmit(it: MerchantBean) {
        // A non-zero id is treated as an existing registration, and its name is shown for
        // confirmation; 0 leads to the SMS invitation dialog. Both confirm lambdas call submit,
        // and both cancel lambdas do nothing.
        if (it.id != 0) {
            CommonDialog(this, "该$typeName" + "已注册，是否确" +
                    "\n" + "认选择${it.name}（$typeName" + "名称）",
                    {
                        submit()
                    },
                    { }).show()
        } else {
            //发送短信邀请注册
            CommonDialog(this, "该$typeName" + "未注册," +
                    "\n" + "是否发送短信邀请注册？",
                    {
                        submit()
                    },
                    { }).show()

        }
    }

    // Reads the fields again instead of reusing the values checked in onClick, and sends them with
    // the intent's id and type.
    fun submit() {
        val company = et_company.text.toString().trim()
        val phone = et_phone.text.toString().trim()
        val contacts = et_contacts.text.toString().trim()
        val postion = et_position.text.toString().trim()
        mPresenter.addDemandSupplier(type, id, company, phone, contacts, postion)
    }

}
