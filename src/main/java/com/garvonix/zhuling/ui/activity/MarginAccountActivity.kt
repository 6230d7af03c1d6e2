/*
 * Shows the margin account balance handed in by the caller and routes taps to transfer-in,
 * transfer-out, fund-detail and support-call actions. The balance comes only from the "warrant"
 * intent extra, rounded half up to two decimals before display. onActivityInject builds the
 * injection component and attaches this view to the presenter.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.MarginAccountMvpView
import com.garvonix.zhuling.ui.presenter.MarginAccountPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_margin_account.*

import java.math.BigDecimal

import javax.inject.Inject

class MarginAccountActivity : BaseActivity() ,MarginAccountMvpView,View.OnClickListener{


    @Inject
    lateinit var mPresenter: MarginAccountPresenter


    override fun getContentViewId()=R.layout.activity_margin_account

    override fun initViews() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "保证金账户"
        tv_right.text = "资金明细"
        // A missing extra yields 0.0, which is shown as zero.
        val warrant = intent.getDoubleExtra("warrant",0.00)

        // BigDecimal.valueOf uses the double's decimal form, so 0.125 rounds to 0.13 and 2.675
        // rounds to 2.68.
        interest_account_balance.setDecimalValue(BigDecimal.valueOf(warrant).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())

        // All four views share this activity's onClick, which dispatches by comparing the tapped
        // view against each one.
        tv_into.setOnClickListener(this)
        tv_roll_out.setOnClickListener(this)
        tv_right.setOnClickListener(this)
        contact_customer.setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when(v){
            // The transfer-in and fund-detail screens both receive type 2 in their bundle.
            tv_into->{
                val bundle = Bundle()
                bundle.putInt("type", 2)
                startActivity(tv_into, AccountIntoActivity::class.java, bundle)
            }
            tv_roll_out->{
               // The transfer-out screen opens with no extras.
               startActivity(tv_into, AccountRollOutActivity::class.java)
            }

            tv_right->{
                val bundle = Bundle()
                bundle.putInt("type", 2)
                startActivity(tv_right, CapitalSubsidiaryActivity::class.java, bundle)
            }
            contact_customer->{

                // The dialog shows the support number; its first callback dials that same number
                // through CommonUtil, and its second callback does nothing.
                CommonDialog(this,"0000-00000000",{
                    //是否拨打电话

                    CommonUtil.callPhone("0000-00000000",this)
                    },{

                }).show()
            }
        }
    }
}
