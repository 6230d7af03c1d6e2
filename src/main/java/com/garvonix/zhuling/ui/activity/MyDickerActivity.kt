/*
 * Shows six swipeable InquiryAllFragment pages under matching tab titles, all built once in
 * initViews. Every page gets first argument 2 and its own second argument, and the "current"
 * intent extra picks the opening tab. Each resume after the first refreshes the attached pages,
 * and onActivityInject injects mPresenter and attaches this view to it.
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
import com.garvonix.zhuling.ui.mvpview.MyDickerMvpView
import com.garvonix.zhuling.ui.presenter.MyDickerPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_my_dicker.*

class MyDickerActivity : BaseActivity(), MyDickerMvpView {

    override fun getContentViewId(): Int = R.layout.activity_my_dicker

    @Inject
    lateinit var mPresenter: MyDickerPresenter

    override fun initViews() {
        tb_inquiry.setNavigationOnClickListener { onBackPressed() }
        tb_inquiry.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_inquiry_title.text = "我的报价"
        //获取切换 TabLayout 页面
        setCurrent = intent.getIntExtra("current", 0)

        // Page order must match the title order below, index by index: arguments 0, 1, 2, 3, 4 and
        // -99 make six pages for six titles.
        mFragmentList.add(InquiryAllFragment(2, 0))
        for (i in 1..3) {
            var f : InquiryAllFragment = InquiryAllFragment(2, i)
            mFragmentList.add(f)
        }
        mFragmentList.add(InquiryAllFragment(2, 4))
        mFragmentList.add(InquiryAllFragment(2, -99))
        //标题
        mTabTitle.add("全部")
        mTabTitle.add("待报价")
        mTabTitle.add("待下单")
        mTabTitle.add("待接单")
        mTabTitle.add("已完成")
        mTabTitle.add("已作废")
        //设置tab数量多可滑动
        tl_inquiry.tabMode = TabLayout.MODE_SCROLLABLE
        // Both lists must be complete here, and the TabLayout is linked only afterwards so that
        // its tabs are built from this adapter's pages.
        vp_inquiry.adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
        tl_inquiry.setupWithViewPager(vp_inquiry)
        //默认选中的页面
        vp_inquiry.currentItem = setCurrent
    }

    override fun resumeViews() {
        // Skipped on the first resume, which directly follows initViews; the isAdded check leaves
        // out pages the pager has not attached yet.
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
        // Must follow inject, since the lateinit mPresenter is unset until then.
        mPresenter.attachView(this)
    }

    // Read from the "current" extra, 0 when absent; ViewPager clamps an out-of-range value to a
    // valid page.
    var setCurrent = 0
    var isFrist : Boolean = true
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mTabTitle: MutableList<String> = mutableListOf()
}
