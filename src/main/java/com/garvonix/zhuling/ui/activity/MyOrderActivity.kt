/*
 * Shows seven swipeable OrderAllFragment pages, each built with one per-tab argument, under titles
 * from a parallel list. initViews fills both lists once, links the TabLayout and ViewPager through
 * one TabViewPagerAdapter, and opens the tab named by the "current" intent extra. Later resumes
 * refresh the attached pages.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import androidx.fragment.app.Fragment

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.fragment.OrderAllFragment
import com.garvonix.zhuling.ui.mvpview.MyOrderMvpView

import kotlinx.android.synthetic.main.activity_my_order.*

class MyOrderActivity : BaseActivity(), MyOrderMvpView {

    override fun getContentViewId(): Int
        = R.layout.activity_my_order


    override fun initViews() {
        tb_order.setNavigationOnClickListener { onBackPressed() }
        tb_order.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_order_title.text = "我的订单"
        //获取切换 TabLayout 页面
        setCurrent = intent.getIntExtra("current", 0)

        // Arguments run 0 to 5, then -99, giving seven pages that match the seven titles below by
        // position.
        mFragmentList.add(OrderAllFragment(0))
        for (i in 1..4) {
            mFragmentList.add(OrderAllFragment(i))
        }
        mFragmentList.add(OrderAllFragment(5))
        mFragmentList.add(OrderAllFragment(-99))
        //标题
        mTabTitle.add("全部")
        mTabTitle.add("待签约")
        mTabTitle.add("待发货")
        mTabTitle.add("待收货")
        mTabTitle.add("待核实")
        mTabTitle.add("已完成")
        mTabTitle.add("已作废")
        //设置tab数量多可滑动
        tl_order.tabMode = TabLayout.MODE_SCROLLABLE
        // Scrollable mode is set before this line; setupWithViewPager must follow the adapter so
        // that the tabs are made from its pages.
        vp_order.adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
        tl_order.setupWithViewPager(vp_order)
        //默认选中的页面
        vp_order.currentItem = setCurrent
    }

    override fun resumeViews() {
        // The first resume, right after initViews, only clears isFrist; later ones call onRefresh
        // on each page the pager has already added.
        if(!isFrist){
            for (fragment in mFragmentList) {
                if (fragment.isAdded) {
                    (fragment as OrderAllFragment).onRefresh()
                }
            }
        }else{
            isFrist = false
        }
    }

    override fun onClick(v: View?) {}

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    // Opening page from the "current" extra, defaulting to 0, the first tab.
    var setCurrent = 0
    var isFrist : Boolean = true
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mTabTitle: MutableList<String> = mutableListOf()
}
