/*
 * Shows the quotation summary for one inquiry in a three-tab pager, built entirely from intent
 * extras in initViews. The comma-separated notice extra feeds both the header counters and the tab
 * titles. The inquiryId, inquiryStatus and again extras are passed into the tab fragments. The
 * activity registers on GenApp.bus when its views are built, unregisters in onDestroy, and closes
 * itself when the bus delivers the order-success message. Dagger injection in onActivityInject
 * supplies the presenter, which is then attached to this view.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter
import cn.garberio.appcore.util.net.MessageEvent

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.fragment.SeeQuotationCompleteFragment
import com.garvonix.zhuling.ui.fragment.SeeQuotationIgnoreFragment
import com.garvonix.zhuling.ui.fragment.SeeQuotationWaitFragment
import com.garvonix.zhuling.ui.mvpview.SeeQuotationMvpView
import com.garvonix.zhuling.ui.presenter.SeeQuotationPresenter

import java.util.ArrayList

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

class SeeQuotationActivity : BaseActivity(), SeeQuotationMvpView, View.OnClickListener {

    @Inject
    lateinit var mPresenter: SeeQuotationPresenter
    /**
     * Fragments in pager order; entry i must line up with title i in mTabTitle, because both lists
     * go to TabViewPagerAdapter together.
     */
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    private val mTabTitle = mutableListOf<String>()

    override fun getContentViewId(): Int {
        return R.layout.activity_see_quotation
    }

    override fun initViews() {
        // Registered here and unregistered in onDestroy, so message() receives bus events only
        // while this activity is alive.
        GenApp.bus.register(this)
        findViewById<Toolbar>(R.id.tb_quotation).setNavigationOnClickListener { onBackPressed() }
        findViewById<Toolbar>(R.id.tb_quotation).setNavigationIcon(R.mipmap.icon_back_arrow)
        val inquiryTitle: TextView = findViewById(R.id.tv_quotation_title)
        inquiryTitle.text = "查看报价"
        var tabT = intent.getIntExtra("inquiryId", 0)
        var tabS = intent.getIntExtra("inquiryStatus", 0)
        var again = intent.getIntExtra("again", 0)
        var notice = intent.getStringExtra("notice")
        var orderEnd = intent.getIntExtra("orderEnd",0)//0继续匹配 1 已结束
        // A value of -1 hides the supplier line; any other value shows it, with the count inserted
        // into the text set below.
        if(again == -1){
            findViewById<TextView>(R.id.tv_again).visibility = View.GONE
        }else{
            findViewById<TextView>(R.id.tv_again).visibility = View.VISIBLE

        }
        // Only orderEnd 0 and 1 set text; any other value leaves tv_again with whatever text the
        // layout already gives it.
        if(orderEnd == 0){
            findViewById<TextView>(R.id.tv_again).text = "已为您通知 ${again} 个供应商，持续匹配中"
        }else if(orderEnd == 1){
            findViewById<TextView>(R.id.tv_again).text = "已为您匹配 ${again} 个供应商，匹配结束"
        }

        // The notice extra must hold at least four comma-separated fields, with fields 1 and 3
        // parseable as Int, or the indexing or toInt calls throw. For "A,2,5,1", tv_notice_1 shows
        // A, tv_notice_2 shows 2+1 = 3, and the tabs read 已报价(2), 待报价(5) and 已作废(1).
        var listQ = notice.split(",")
        findViewById<TextView>(R.id.tv_notice_1).text = listQ[0]
        findViewById<TextView>(R.id.tv_notice_2).text = "${listQ[1].toInt() + listQ[3].toInt()}"
        // The top block is shown only when inquiryStatus is 2.
        if (tabS == 2){
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.VISIBLE
        }else{
            findViewById<LinearLayout>(R.id.ll_top).visibility = View.GONE
        }

        mFragmentList.add(SeeQuotationCompleteFragment(tabT,tabS,again))
        mFragmentList.add(SeeQuotationWaitFragment(tabT,again))
        mFragmentList.add(SeeQuotationIgnoreFragment(tabT,again))

        mTabTitle.add("已报价(${listQ[1]})")
        mTabTitle.add("待报价(${listQ[2]})")
        mTabTitle.add("已作废(${listQ[3]})")
        findViewById<ViewPager>(R.id.vp_quotation).adapter = TabViewPagerAdapter(supportFragmentManager,mFragmentList,mTabTitle)
        findViewById<TabLayout>(R.id.tl_quotation).setupWithViewPager(findViewById<ViewPager>(R.id.vp_quotation))
        findViewById<ViewPager>(R.id.vp_quotation).currentItem = 0
    }

    @Subscribe
    fun message(event : MessageEvent){
        // Only the exact message 下单成功 is acted on; any other message is ignored.
        when(event.msg){
            "下单成功" -> {
                finish()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GenApp.bus.unregister(this)
    }

    override fun onClick(v: View?) {

    }

    override fun onActivityInject() {
        DaggerViewComponent
            .builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)

        // attachView must follow inject, because mPresenter is lateinit and stays unset until
        // injection runs.
        mPresenter.attachView(this)
    }

}
