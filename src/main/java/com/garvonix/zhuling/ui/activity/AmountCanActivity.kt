/*
 * Shows the purchaser's credit quota. initViews sets up the toolbar and title and asks the
 * presenter for the quota of GenApp.purchaserId. The presenter answers through getQuotaSuccess,
 * which fills the unused, total and used amounts and the start and end times. onActivityInject
 * must inject mPresenter and attach this view before it is used.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.QuotaVo
import com.garvonix.zhuling.ui.mvpview.AmountCanMvpView
import com.garvonix.zhuling.ui.presenter.AmountCanPresenter
import com.garvonix.zhuling.widget.DateFormatter

import java.math.BigDecimal

import javax.inject.Inject

class AmountCanActivity : BaseActivity(), AmountCanMvpView {
    /**
     * Each amount goes through BigDecimal.valueOf and setScale(2, ROUND_HALF_UP), so 1000.005
     * shows as 1000.01.
     */
    override fun getQuotaSuccess(it: QuotaVo) {
        var balance = findViewById<DecimalTextView>(R.id.tv_balance)
        balance.setDecimalValue(BigDecimal.valueOf(it.quotaNoUse).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        var line_credit = findViewById<DecimalTextView>(R.id.line_credit)
        line_credit.setDecimalValue(BigDecimal.valueOf(it.quotaMoney).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        var have_used_limit = findViewById<DecimalTextView>(R.id.have_used_limit)
        have_used_limit.setDecimalValue(BigDecimal.valueOf(it.quotaUse).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        var activation_date = findViewById<TextView>(R.id.activation_date)
        // The start and end times both use DateFormatter.getShortTime2, so they share one format.
        activation_date.text = DateFormatter.getShortTime2(it.quotaStartTime)
        var effective_date = findViewById<TextView>(R.id.effective_date)
        effective_date.text = DateFormatter.getShortTime2(it.quotaEndTime)

    }

    override fun onClick(v: View) {
    }

    @Inject
    lateinit var mPresenter: AmountCanPresenter
    override fun initViews() {
        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setDarkMode(this)
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.ic_white_back)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = "我的额度"
        // The result arrives asynchronously in getQuotaSuccess rather than being returned here.
        mPresenter?.getPurchaser(GenApp.purchaserId)

    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        // Attaching comes after inject because mPresenter is lateinit and would throw if read
        // before assignment.
        mPresenter.attachView(this)
    }

    override fun getContentViewId() = R.layout.activity_account_can
}
