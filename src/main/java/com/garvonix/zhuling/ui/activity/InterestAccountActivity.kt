/*
 * Displays an interest account balance handed in by the caller and offers two exits: transferring
 * funds in and viewing the fund-detail list. The balance comes from the "interest" extra, not from
 * the presenter. The presenter is injected and attached in onActivityInject, but every
 * InterestAccountMvpView callback here is empty, so no presenter result changes the screen. Both
 * buttons pass type 1 to the next screen.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.InterestAccount
import com.garvonix.zhuling.pojo.InterestAccountDetails
import com.garvonix.zhuling.ui.mvpview.InterestAccountMvpView
import com.garvonix.zhuling.ui.presenter.InterestAccountPresenter

import java.math.BigDecimal

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_interest_account.*

class InterestAccountActivity : BaseActivity(), InterestAccountMvpView {

    // Filled by the Dagger inject call in onActivityInject, which must run before attachView or
    // any other use of this field.
    @Inject
    lateinit var mPresenter: InterestAccountPresenter

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "利息账户"
        tv_right.text = "资金明细"

        val interest = intent.getDoubleExtra("interest",0.0)
        // BigDecimal.valueOf takes the double's shortest decimal form before rounding. 12.3456
        // shows as 12.35, and a missing extra shows 0.00. A value that looks like a half, such as
        // 12.345, rounds up to 12.35.
        interest_account_balance.setDecimalValue(BigDecimal.valueOf(interest).setScale(2,BigDecimal.ROUND_HALF_UP).toDouble())

  // Both listeners point at this activity, and onClick tells them apart by comparing the clicked
  // view with the synthetic view references.
  tv_into.setOnClickListener(this)
        tv_right.setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId() = R.layout.activity_interest_account

    override fun onClick(v: View?){
        when(v){
            tv_into  ->{
                val bundle = Bundle()
                // The same type value 1 goes to both AccountIntoActivity and
                // CapitalSubsidiaryActivity, and those screens decide what it selects.
                bundle.putInt("type",1)
                startActivity<AccountIntoActivity>(tv_into,bundle)
            }
            tv_right ->{
                val bundle = Bundle()
                bundle.putInt("type",1)
                startActivity<CapitalSubsidiaryActivity>(tv_right,bundle)
            }
        }

    }
    // These overrides only satisfy InterestAccountMvpView and do nothing, so any result the
    // presenter delivers is dropped.
    override fun getInterestAccountSuccess(interestAccount: InterestAccount) {
    }

    override fun getMarginAccountSuccess(interestAccount: List<InterestAccountDetails>) {
    }

    override fun onBaseInfo(base: BaseInfoVo) {
    }

    override fun onUploadSucceed(url: String) {
    }

    override fun onIntoSuccess() {
    }

}
