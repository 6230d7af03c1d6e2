/*
 * Shows six need lists in a ViewPager tied to a scrollable TabLayout, one NeedListItemFragment per
 * status index 0 to 5. initViews registers the activity on the shared event bus, builds the
 * fragment and title lists in matching order, gives both to the adapter and then restyles the
 * tabs. onDestroy unregisters from the bus. A "need_list_refresh" message on the bus makes every
 * attached fragment reload. onActivityInject injects the presenter and attaches this view to it.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.view.View

import androidx.fragment.app.Fragment

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter
import cn.garberio.appcore.util.net.MessageDataEvent

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.ui.fragment.NeedListItemFragment
import com.garvonix.zhuling.ui.mvpview.MineNeedListMvpView
import com.garvonix.zhuling.ui.presenter.MineNeedListPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_mine_need_list.*
import kotlinx.android.synthetic.main.tab_common_title.view.*

import org.greenrobot.eventbus.Subscribe

class MineNeedListActivity :BaseActivity(), MineNeedListMvpView, View.OnClickListener {



    override fun cancelSuccess() {

    }

    override fun initList(it: List<DemanBean>) {
    }

    /**
     * Assigned in onActivityInject; because it is lateinit, reading it before injection throws.
     */
    @Inject
    lateinit var mPresenter: MineNeedListPresenter

    /**
     * Entry i pairs with mTabTitle[i], so both lists must keep the same length and order, or tabs
     * get the wrong titles.
     */
    private val mFragmentList = arrayListOf<Fragment>()

    private val mTabTitle = mutableListOf<String>()




    override fun initViews() {
        // Matched by the unregister in onDestroy, so bus events reach this activity only while it
        // is alive.
        GenApp.bus.register(this)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)

        tv_title.text = "我的需求单"



        // The constructor argument equals the tab position: the first tab gets 0 and the last gets
        // 5.
        mFragmentList.add(NeedListItemFragment(0))
        mFragmentList.add(NeedListItemFragment(1))
        mFragmentList.add(NeedListItemFragment(2))
        mFragmentList.add(NeedListItemFragment(3))
        mFragmentList.add(NeedListItemFragment(4))
        mFragmentList.add(NeedListItemFragment(5))


        mTabTitle.add("全部")
        mTabTitle.add("待分配")
        mTabTitle.add("跟进中")
        mTabTitle.add("待审核")
        mTabTitle.add("已完成")
        mTabTitle.add("已关闭")



        tl_initiate.tabMode = TabLayout.MODE_SCROLLABLE

        vp_initiate.adapter =
            TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
        // This has to run before setTabView, because this call creates the tabs from the adapter's
        // titles.
        tl_initiate.setupWithViewPager(vp_initiate)

        vp_initiate.currentItem = 0

        setTabView()
    }

    override fun onReload(view: View) {
    }

    /**
     * Tab 0 is styled as selected by hand because it is already current when the listener is
     * added. The listener only fires on later changes.
     */
    private fun setTabView() {

        val count = mTabTitle.size

        for (i in 0 until count) {
            // Relies on the adapter having produced one tab per title; with fewer tabs the !!
            // throws.
            val tab = tl_initiate.getTabAt(i)!!
            tab.setCustomView(R.layout.tab_common_title)
            tab.customView!!.tv_tabtitle.text = mTabTitle[i]
            if (i == 0) {
                tab.customView!!.tv_tabtitle.setTextColor(Color.parseColor("#82B328"))
                tab.customView!!.tv_tabtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tab.customView!!.v_line.visibility = View.VISIBLE
            } else {
                tab.customView!!.tv_tabtitle.setTextColor(Color.parseColor("#333333"))
                tab.customView!!.tv_tabtitle.setTypeface(
                    Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                )
                tab.customView!!.v_line.visibility = View.INVISIBLE
            }
        }

        // Moving from tab 0 to tab 2, for example, calls onTabUnselected for tab 0 and
        // onTabSelected for tab 2, which swaps their colour, weight and underline.
        tl_initiate.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.tv_tabtitle.setTextColor(Color.parseColor("#82B328"))
                tab.customView!!.tv_tabtitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
                tab.customView!!.v_line.visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.tv_tabtitle.setTextColor(Color.parseColor("#333333"))
                tab.customView!!.tv_tabtitle.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
                tab.customView!!.v_line.visibility = View.INVISIBLE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

    }


    override fun onActivityInject() {
        // The presenter exists only after inject, so attachView has to come after it.
        val viewComponent = DaggerViewComponent.builder().appComponent(App.appComponent).build()
            viewComponent.inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {

        when (v?.id) {



        }
    }

    @Subscribe
    fun message(event: MessageDataEvent) {

         when (event.msg) {

             "need_list_refresh" -> {

                 // Fragments that are not added yet are skipped. The cast assumes every entry in
                 // mFragmentList is a NeedListItemFragment.
                 for (f in mFragmentList){

                     if (f.isAdded)
                         (f as NeedListItemFragment).onRefresh()
                 }
             }

         }
    }

    override fun getContentViewId(): Int {

        return R.layout.fragment_mine_need_list
    }

    override fun onDestroy() {
        super.onDestroy()
        GenApp.bus.unregister(this)
    }


}
