/*
 * Shows four swipeable WriteAllFragment pages, created with arguments 0 to 3, under four matching
 * titles. initViews builds the page and title lists once and opens the tab named by the "current"
 * intent extra. Each resume after the first refreshes the pages already attached to the pager.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import androidx.fragment.app.Fragment

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.fragment.WriteAllFragment
import com.garvonix.zhuling.ui.mvpview.MyWriteMvpView

import kotlinx.android.synthetic.main.activity_my_write.*

class MyWriteActivity : BaseActivity(), MyWriteMvpView {

    override fun getContentViewId(): Int
        = R.layout.activity_my_write


    override fun initViews() {
        tb_write.setNavigationOnClickListener { onBackPressed() }
        tb_write.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_write_title.text = "我的签约"
        //获取切换 TabLayout 页面
        setCurrent = intent.getIntExtra("current", 0)

        // Page 0 plus one loop over 1..3 gives four pages, and the title added at each index must
        // belong to the page at that index.
        mFragmentList.add(WriteAllFragment(0))
        for (i in 1..3) {
            mFragmentList.add(WriteAllFragment(i))
        }
        //标题
        mTabTitle.add("全部")
        mTabTitle.add("待我签")
        mTabTitle.add("待他人签")
        mTabTitle.add("已完成")
        // The adapter must be set before setupWithViewPager so that the four tabs are built from
        // it.
        vp_write.adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
        tl_write.setupWithViewPager(vp_write)
        //默认选中的页面
        vp_write.currentItem = setCurrent
    }

    override fun resumeViews() {
        // The first resume follows initViews and only clears the flag; the cast below assumes the
        // list holds only WriteAllFragment pages.
        if(!isFrist){
            for (fragment in mFragmentList) {
                if (fragment.isAdded) {
                    (fragment as WriteAllFragment).onRefresh()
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

    var setCurrent = 0
    var isFrist : Boolean = true
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mTabTitle: MutableList<String> = mutableListOf()
}
