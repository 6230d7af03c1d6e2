/*
 * Screen for withdrawing margin. On start it fetches the withdrawable amount, keeps it in allPice
 * and shows it in tv_money; tv_all copies that amount into the input field. Confirm checks the
 * amount against allPice and zero before calling marginOut. onSuccess then opens
 * TransferSuccessActivity with the entered amount and closes this screen.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.MoneyVo
import com.garvonix.zhuling.ui.mvpview.AccountRollOutMvpView
import com.garvonix.zhuling.ui.presenter.AccountRollOutPresenter

import kotlinx.android.synthetic.main.activity_account_roll_out.*

import javax.inject.Inject

/**
 * 转出保证金
 */
class AccountRollOutActivity : BaseActivity(), AccountRollOutMvpView {

    @Inject
    lateinit var mPresenter: AccountRollOutPresenter

    var type = 0

    /**
     * Stays 0.0 until getMarginOutMoney arrives, so before then any positive input fails the
     * upper-limit check.
     */
    var allPice = 0.0

    override fun getMarginOutMoney(it: MoneyVo) {
        allPice = it.price
        tv_money.setDecimalValue(it.price)
    }

    override fun onSuccess() {
        // 转移成功
        val price = et_price.text.toString().trim()
        val bundle = Bundle().apply {
            putDouble("price", price.toDouble())
        }
        startActivity(tv_confirm, TransferSuccessActivity::class.java, bundle)
        finish()
    }

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "转出"

        tv_confirm.setOnClickListener(this)
        tv_all.setOnClickListener(this)

        // 获取转出金额
        mPresenter.marginOutMoney(GenApp.purchaserId)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_confirm -> {
                val price = et_price.text.toString().trim()
                if (price.toDoubleOrNull() == null) {
                    ToastUtil.showShort("请输入转入金额")
                    return
                }
                // Checks run in order. For example, with allPice 100.0, "150" is rejected as too
                // large, "0" passes this check but is rejected by the next one, and "50" reaches
                // marginOut with 50.0.
                if (allPice < price.toDouble()) {
                    ToastUtil.showShort("输入金额不得大于可转出金额")
                    return
                }
                if (price.toDouble() <= 0) {
                    ToastUtil.showShort("输入金额大于0")
                    return
                }
                mPresenter.marginOut(GenApp.purchaserId, price.toDouble())
            }
            tv_all -> {
                et_price.setText(allPice.toString())
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_account_roll_out
    }
}
