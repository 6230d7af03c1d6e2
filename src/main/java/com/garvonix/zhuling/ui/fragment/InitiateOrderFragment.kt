/*
 * Shows a two-tab order screen: a ViewPager holding two InitiateMainOrderFragment pages, built
 * with 0 and 1, under a TabLayout whose tabs use a custom title view. After Dagger injection
 * attaches the presenter, initViews fills mFragmentList and mTabTitle in matching order and
 * connects them through the adapter. It then styles the tabs and may switch page through
 * onRefreshTwo. Position i of mFragmentList is shown under title i, and onRefreshTwo and
 * onRefreshData reach the child pages through that list.
 */
package com.garvonix.zhuling.ui.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.ui.mvpview.InitiateOrderFragmentMvpView
import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter

import kotlinx.android.synthetic.main.fragment_initiate_order.*

import javax.inject.Inject

class InitiateOrderFragment : BaseOrderFragment(), InitiateOrderFragmentMvpView,View.OnClickListener{
    @Inject
    lateinit var mPresenter: InitiateOrderFragmentPresenter
    /**
     * Pages in tab order; every element is an InitiateMainOrderFragment, which the casts in
     * onRefreshTwo and onRefreshData depend on.
     */
    private var mFragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * Tab titles, index-aligned with mFragmentList; setTabView loops over this list's size.
     */
    private var mTabTitle: MutableList<String> = ArrayList()
    override fun onFragmentInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        // Attaching after inject matters: mPresenter is lateinit and throws if read before
        // injection.
        mPresenter.attachView(this)
    }

    override fun initViews() {
        tv_initiate_title.text = "我的订单"
        // With type 1 the first tab gets page argument 0 and the second gets 1; any other type
        // swaps them, so the titles stay in place while the argument behind each title flips.
        if (GenApp.type == 1) {
            mFragmentList.add(InitiateMainOrderFragment(0))
            mFragmentList.add(InitiateMainOrderFragment(1))
        } else {
            mFragmentList.add(InitiateMainOrderFragment(1))
            mFragmentList.add(InitiateMainOrderFragment(0))
        }
        mTabTitle.add("我发起的")
        mTabTitle.add("我收到的")
        // The adapter is set before setupWithViewPager so the tabs are created from its titles;
        // setTabView then calls getTabAt(i)!!, which needs those tabs to exist.
        vp_initiate.adapter = TabViewPagerAdapter(childFragmentManager, mFragmentList, mTabTitle)
        tl_initiate.setupWithViewPager(vp_initiate)
        setTabView()
        if (GenApp.type == 1) {
            vp_initiate.currentItem = 0
        } else {
            vp_initiate.currentItem = 0
        }

        // Runs last because it may change currentItem and refresh the second page, which needs the
        // pager already wired.
        onRefreshTwo()
    }
    /**
     * Gives every tab the custom title layout, then styles tab 0 as selected (19sp, bold,
     * highlight color) and the others as plain (14sp, normal). This matches the pager starting at
     * item 0.
     */
    private fun setTabView() {
        val tabNum = mTabTitle.size
        for (i in 0 until tabNum) {
            tl_initiate.getTabAt(i)!!.setCustomView(R.layout.tab_main_order_title)
            tl_initiate.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).text = mTabTitle[i]
            if (i == 0) {
                tl_initiate.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#82B328"))
                tl_initiate.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                tl_initiate.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            } else {
                tl_initiate.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                tl_initiate.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tl_initiate.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
        }

        // Keeps the styling in step with later selections: the tab losing selection gets the plain
        // style and the newly selected tab gets the highlighted one.
        tl_initiate.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                // 再次选择tab时
            }
            // customView!! depends on setTabView having given every tab a custom view before this
            // listener fires.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                // tab未被选择时
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
            override fun onTabSelected(tab: TabLayout.Tab) {
                // tab被选择时
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#82B328"))
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 19f)
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD))
            }
        })
    }

 /**
  * When GenApp.orderIndex equals the "待接单" marker, this switches to the second page and asks that
  * child to refresh. A null, empty or different value leaves the page unchanged.
  */
 fun onRefreshTwo() {
        val orderindex = GenApp.orderIndex
        if (!orderindex.isNullOrEmpty() && orderindex == "待接单") {
            vp_initiate.currentItem = 1
            // If the child is not yet added, only the page switch happens and no refresh call is
            // made into it.
            if ((mFragmentList[1] as InitiateMainOrderFragment).isAdded) {
                (mFragmentList[1] as InitiateMainOrderFragment).onRefreshTwo()
            }
        }
    }

    /**
     * Forwards a refresh only to children currently added; the others are skipped.
     */
    fun onRefreshData() {
        for (fragment in mFragmentList) {
            if (fragment.isAdded) {
                (fragment as InitiateMainOrderFragment).onRefreshData()
            }
        }
    }
    override fun initListSuccess(it: List<DemanBean>) {
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_initiate_order
    }

    /**
     * Left empty; loading is done by the child pages.
     */
    override fun onRefresh() {

    }

    override fun loadData() {

    }
    override fun onReload(view: View) {
    }

    override fun onClick(v: View?) {
        when (v?.id) {
       }
    }
}
