/*
 * Shows a list of account entries between a start and an end time, in one of two modes chosen by
 * the "type" intent extra. Mode 1 loads through getInterestAccount and mode 2 through
 * getMarginAccountList on the presenter. initViews reads the mode, builds the adapter over the
 * shared list and calls getTime with today. getTime sets the range and calls loadData, and the
 * month picker calls getTime again with the chosen date. The presenter answers through
 * getInterestAccountSuccess or getMarginAccountSuccess, which refill the list the adapter holds,
 * and tapping a row opens a detail screen picked from both the mode and the row's own type.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.InterestAccount
import com.garvonix.zhuling.pojo.InterestAccountDetails
import com.garvonix.zhuling.ui.adapter.InterestAccountAdapter
import com.garvonix.zhuling.ui.mvpview.InterestAccountMvpView
import com.garvonix.zhuling.ui.presenter.InterestAccountPresenter
import com.garvonix.zhuling.widget.DateFormatter

import kotlinx.android.synthetic.main.activity_capital_subsidiary.*

import java.util.Calendar
import java.util.Date

import javax.inject.Inject

class CapitalSubsidiaryActivity : BaseActivity(),InterestAccountMvpView {

    @Inject
    lateinit var mPresenter: InterestAccountPresenter

    override fun onBaseInfo(base: BaseInfoVo) {
    }

    override fun onUploadSucceed(url: String) {
    }

    override fun onIntoSuccess() {
    }

    /**
     * Mode 1 result, where the rows come from apiRateVos. Clearing and refilling list in place
     * keeps the instance the adapter was built with, so notifyDataSetChanged is enough to redraw.
     */
    override fun getInterestAccountSuccess(interestAccount: InterestAccount) {
        list.clear()
        list.addAll(interestAccount.apiRateVos)
        adapter.notifyDataSetChanged()
    }

    /**
     * Mode 2 result, refilled in place the same way as the mode 1 path.
     */
    override fun getMarginAccountSuccess(interestAccount: List<InterestAccountDetails>) {
        list.clear()
        list.addAll(interestAccount)
        adapter.notifyDataSetChanged()
    }

    /**
     * The range is held as returned by DateFormatter.getLongTime. Both values stay null until
     * getTime runs and are passed unchanged to the presenter.
     */
    var startTime: Long? = null
    var endTime: Long? = null
    /**
     * Mode comes from the "type" extra. Any value other than 1 or 2, including the default 0,
     * makes loadData send no request and makes row taps do nothing.
     */
    var type: Int = 0

    var list = ArrayList<InterestAccountDetails>()
    lateinit var adapter: InterestAccountAdapter

    override fun getContentViewId(): Int {
        return R.layout.activity_capital_subsidiary
    }

    override fun initViews() {
        ofLoadingArea(recyclerview)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "资金明细"
        type = intent.getIntExtra("type", 0)
        recyclerview.layoutManager = LinearLayoutManager(this)
        // The row handler branches first on the screen mode, then on the row's own type. Row types
        // other than 1 and 2 open nothing.
        adapter = InterestAccountAdapter(type, this.list) { position ->
            if (type == 1) {
                when (this.list[position].type) {
                    1 -> {//利息
                        var bundle = Bundle()
                        bundle.putString("num", this.list[position].num)
                        bundle.putLong("created", this.list[position].created)
                        bundle.putDouble("money", this.list[position].money)
                        startActivity(recyclerview, InterestPayableActivity::class.java, bundle)
                    }
                    2 -> {//转入转出
                        var bundle = Bundle()
                        bundle.putInt("type", type)
                        bundle.putInt("rateId", this.list[position].id)
                        startActivity(recyclerview, TransferDetailsActivity::class.java, bundle)
                    }
                }
            } else if (type == 2) {
                when (this.list[position].type) {
                    1 -> {//转出
                        var bundle = Bundle()
                        bundle.putString("name", this.list[position].name)
                        bundle.putString("num", this.list[position].num)
                        bundle.putLong("created", this.list[position].created)
                        // outTime may be null, so 0 is sent in its place.
                        bundle.putLong("outTime", this.list[position].outTime?:0)
                        bundle.putDouble("money", this.list[position].money)
                        bundle.putInt("status", this.list[position].status)
                        startActivity(recyclerview, RollOutActivity::class.java, bundle)
                    }
                    2 -> {//转入
                        var bundle = Bundle()
                        bundle.putInt("type", type)
                        bundle.putInt("rateId", this.list[position].id)
                        startActivity(recyclerview, TransferDetailsActivity::class.java, bundle)
                    }
                }
            }

        }
        recyclerview.adapter = adapter
        // Starts the first load with today's date, so mPresenter must already be injected and
        // attached by onActivityInject.
        getTime(Date())
        dialogSetDate()
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)

        mPresenter.attachView(this)
    }

    override fun onClick(v: View) {

    }

    /**
     * Sets the range from three months before the given date at 00:00:00 to the given date at
     * 23:59:59, shows it, then reloads. Example: 15 July gives month 6+1-3 = 4, so the range runs
     * from 15 April 00:00:00 to 15 July 23:59:59. A date in January gives -2, which wraps to month
     * 10 of the previous year.
     */
    fun getTime(date : Date){
        var calendar = Calendar.getInstance()
        calendar.setTime(date)
        var month = calendar.get(Calendar.MONTH)+1-3
        var year = calendar.get(Calendar.YEAR)
        if (month<0){
            year = year - 1
            month = month+12
        }
        var date1 = year.toString()+"-"+month.toString()+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" 00:00:00"
        startTime = DateFormatter.getLongTime(date1)
        endTime = DateFormatter.getLongTime(calendar.get(Calendar.YEAR).toString()+"-"+(calendar.get(Calendar.MONTH)+1).toString()+"-"+calendar.get(Calendar.DAY_OF_MONTH)+" 23:59:59")
        tv_tiem_interval.text = "时间:"+DateFormatter.getShortTime2(startTime!!)+" 至 "+DateFormatter.getShortTime2(endTime!!)
        loadData()
    }

    fun loadData(){
        if (type == 1){
            mPresenter.getInterestAccount(GenApp.purchaserId, startTime, endTime)
        }else if (type == 2){
            mPresenter.getMarginAccountList(GenApp.purchaserId, startTime, endTime)
        }
    }


    /**
     * 时间选择
     */
    fun dialogSetDate() {
        // The picker shows only year and month columns. The picked date goes through getTime, so
        // choosing one both resets the range and reloads the list.
        val pvCustomTime = TimePickerBuilder(this, OnTimeSelectListener { date, _ ->
            getTime(date)
        })
                .setType(booleanArrayOf(true, true, false, false, false, false))
                .setLineSpacingMultiplier(1.5f)
                .build()

        ll_tiem_interval.setOnClickListener {
            pvCustomTime.show()
        }
    }

}
