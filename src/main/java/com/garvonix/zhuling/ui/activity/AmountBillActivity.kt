/*
 * Shows a monthly bill: setup binds a list view to an adapter over a shared list, takes the
 * current year and month from DateFormatter, writes them into the header rows and asks the
 * presenter for that month's data. The presenter answers through getBillSuccess, which writes the
 * rounded amount and refills the shared list in place. A year-and-month picker on the time row
 * repeats the header update and request for the chosen period. onActivityInject injects and
 * attaches the presenter, which initViews and the picker then call.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.bill.BillRateVo
import com.garvonix.zhuling.pojo.bill.RateOrderVo
import com.garvonix.zhuling.ui.adapter.AmountBillAdapter
import com.garvonix.zhuling.ui.mvpview.AmountBillMvpView
import com.garvonix.zhuling.ui.presenter.AmountBillPresenter
import com.garvonix.zhuling.widget.DateFormatter

import java.math.BigDecimal
import java.text.SimpleDateFormat

import javax.inject.Inject

class AmountBillActivity : BaseActivity(), AmountBillMvpView {

    /**
     * Money is rounded half-up to two decimals, with null shown as 0.0, so 12.345 shows as 12.35.
     * The list the adapter holds is cleared and refilled, and a null rateOrderVos leaves it empty.
     */
    override fun getBillSuccess(it: BillRateVo) {
        var balance = findViewById<DecimalTextView>(R.id.tv_balance)
        balance.setDecimalValue(BigDecimal.valueOf(it.money ?: 0.0).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble())
        list.clear()
        list.addAll(it.rateOrderVos ?: arrayListOf())
        adapter.notifyDataSetChanged()
    }

    override fun onClick(v: View) {
    }

    @Inject
    lateinit var mPresenter: AmountBillPresenter
    /**
     * Together with year, this is the period on screen and the one last requested. It is set in
     * initViews and replaced on each picker selection.
     */
    var month = 0
    var year = 0
    /**
     * The adapter is built over this instance, so new data must go into it in place. Reassigning
     * the field would leave the adapter showing the old list.
     */
    var list: ArrayList<RateOrderVo> = ArrayList()
    lateinit var adapter: AmountBillAdapter
    override fun initViews() {

        StatusBarUtil.setTransparent(this)
        StatusBarUtil.setDarkMode(this)
        ofLoadingArea(findViewById<RecyclerView>(R.id.rv_bill_list))
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.ic_white_back)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.tv_title).text = "利息账单"
        var linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_bill_list).layoutManager = linearLayoutManager
        adapter = AmountBillAdapter(list!!)
        findViewById<RecyclerView>(R.id.rv_bill_list).adapter = adapter
        year = DateFormatter.getYear()
        month = DateFormatter.getMonth()

        // The month is not zero-padded, so month 3 makes the bill row end in 3-01.
        findViewById<TextView>(R.id.tv_month).text = "$year" + "年" + month + "月"
        findViewById<TextView>(R.id.tv_bill).text = "账单日 " + month + "-" + "01"
        mPresenter?.getRate(GenApp.purchaserId, year, month)
        dialogSetDate()

    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Builds the picker once and only shows it when ll_time is clicked.
     */
    fun dialogSetDate() {
        val pvTime: TimePickerView = TimePickerBuilder(this, OnTimeSelectListener { date, v ->
            val dateFormat = SimpleDateFormat("yyyy-MM-dd")
            val dateStr = dateFormat.format(date)
            val data = dateStr.split("-")
            year = data[0].toInt()
            month = data[1].toInt()
            findViewById<TextView>(R.id.tv_month).text = "$year" + "年" + month + "月"
            findViewById<TextView>(R.id.tv_bill).text = "账单日 " + month + "-" + "01"
            mPresenter?.getRate(GenApp.purchaserId, year, month)

        }).setType(booleanArrayOf(true, true, false, false, false, false)).setLineSpacingMultiplier(1.5f).build()
        findViewById<LinearLayout>(R.id.ll_time).setOnClickListener {
            pvTime.show()
        }
    }

    override fun getContentViewId() = R.layout.activity_amount_bill

}
