/*
 * Shows six swipeable InquiryAllFragment pages under titles kept in a parallel list, each page
 * created with first argument 1 and its own second argument. initViews builds both lists once and
 * opens the tab given by the "current" intent extra. Every resume after the first refreshes the
 * pages already attached.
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
import com.garvonix.zhuling.ui.fragment.InquiryAllFragment
import com.garvonix.zhuling.ui.mvpview.MyInquiryMvpView

import kotlinx.android.synthetic.main.activity_my_inquiry.*

class MyInquiryActivity : BaseActivity(), MyInquiryMvpView {

    override fun getContentViewId(): Int
        = R.layout.activity_my_inquiry


    override fun initViews() {
        tb_inquiry.setNavigationOnClickListener { onBackPressed() }
        tb_inquiry.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_inquiry_title.text = "我的询价"
        //获取切换 TabLayout 页面
        setCurrent = intent.getIntExtra("current", 0)

        // Titles below pair with these pages by index (0, 1, 2, 3, 4, -99), so a new page needs a
        // title at the same position.
        mFragmentList.add(InquiryAllFragment(1, 0))
        for (i in 1..3) {
            mFragmentList.add(InquiryAllFragment(1, i))
        }
        mFragmentList.add(InquiryAllFragment(1, 4))
        mFragmentList.add(InquiryAllFragment(1, -99))
        //标题
        mTabTitle.add("全部")
        mTabTitle.add("待审核")
        mTabTitle.add("报价中")
        mTabTitle.add("待接单")
        mTabTitle.add("已完成")
        mTabTitle.add("已作废")
        //设置tab数量多可滑动
        tl_inquiry.tabMode = TabLayout.MODE_SCROLLABLE
        // The TabLayout is linked only after the adapter exists, so its tabs are made from this
        // adapter.
        vp_inquiry.adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
        tl_inquiry.setupWithViewPager(vp_inquiry)
        //默认选中的页面
        vp_inquiry.currentItem = setCurrent
    }

    override fun resumeViews() {
        // The first call only clears the flag, because initViews has just built the pages; pages
        // not yet added are skipped so onRefresh reaches only added ones.
        if(!isFrist){
            for (fragment in mFragmentList) {
                if (fragment.isAdded) {
                    (fragment as InquiryAllFragment).onRefresh()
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

    // Opening tab index, 0 if the extra is missing.
    var setCurrent = 0
    var isFrist : Boolean = true
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mTabTitle: MutableList<String> = mutableListOf()
}
