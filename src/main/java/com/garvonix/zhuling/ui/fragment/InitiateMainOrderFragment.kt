/*
 * Shows a scrollable four-tab pager of InitiateItemOrderFragment children, each built with this
 * fragment's type and a status code, and styles the tab headers so the selected one is green and
 * bold with a visible underline. Dagger injection attaches the presenter. initViews then fills the
 * parallel fragment and title lists, binds them to the TabLayout, applies custom tab views, and
 * checks a shared GenApp flag to jump to the second tab. type and orderIndex are kept across
 * recreation through the saved-state bundle.
 */
package com.garvonix.zhuling.ui.fragment

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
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

import kotlinx.android.synthetic.main.fragment_initiate_main_order.*

import javax.inject.Inject

/***
 * 下单选着 父 fragment
 */
class InitiateMainOrderFragment(var type: Int=0, var orderIndex: String?=null): BaseOrderFragment(), InitiateOrderFragmentMvpView,
    View.OnClickListener
{
    @Inject
    lateinit var mPresenter:InitiateOrderFragmentPresenter
    // mFragmentList and mTabTitle are parallel lists: index i of each describes the same tab, so
    // additions must stay paired.
    private var mFragmentList = ArrayList<Fragment>()
    private var mTabTitle: MutableList<String> = mutableListOf()

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }
    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Restored before super.onCreate because a fragment recreated by the system is built
            // through the no-argument path, which gives the defaults type 0 and orderIndex null.
            type = savedInstanceState.getInt("initiate_main_order_type", type)
            orderIndex = savedInstanceState.getString("initiate_main_order_order_index", orderIndex)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read back in onCreate.
        outState.putInt("initiate_main_order_type", type)
        outState.putString("initiate_main_order_order_index", orderIndex)
    }

    override fun onReload(view: View) {
    }
    override fun initViews() {
        // The second arguments -1, 1, 3 and 4 pair by position with the titles added below, so -1
        // is the child for the "全部" tab.
        mFragmentList.add(InitiateItemOrderFragment(type, -1))
        mFragmentList.add(InitiateItemOrderFragment(type, 1))
        mFragmentList.add(InitiateItemOrderFragment(type, 3))
        mFragmentList.add(InitiateItemOrderFragment(type, 4))

        mTabTitle.add("全部")
        mTabTitle.add("待支付")
        mTabTitle.add("已完成")
        mTabTitle.add("已关闭")

        tl_initiate.setTabMode(TabLayout.MODE_SCROLLABLE)
        vp_initiate.adapter = TabViewPagerAdapter(
            childFragmentManager,
            mFragmentList,
            mTabTitle
        )
        // setupWithViewPager rebuilds the tabs from the adapter, so the custom tab views have to
        // be applied after this call, as setTabView does.
        tl_initiate.setupWithViewPager(vp_initiate)
        vp_initiate.currentItem = 0
        setTabView()
        this.onRefreshTwo()
    }
    private fun setTabView(){
        val cnt = mTabTitle.size
        for (i in 0 until cnt) {
            val tabAt = tl_initiate.getTabAt(i)
            // getTabAt cannot return null here because the adapter was given as many titles as
            // there are tabs, four of each.
            tabAt!!.setCustomView(R.layout.tab_common_title)
            val tabSubTitle = tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
            tabSubTitle.text = mTabTitle[i]
            // Tab 0 gets the selected style up front because the pager was just set to item 0, and
            // onTabSelected is not called for that initial state.
            if (i == 0){
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#82B328"))
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabAt.customView!!.findViewById<View>(R.id.v_line).visibility= (View.VISIBLE)
            }else{
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabAt.customView!!.findViewById<View>(R.id.v_line).visibility= (View.INVISIBLE)
            }
        }
        // Only the tab being left and the tab being entered are restyled, so exactly one tab keeps
        // the green bold underlined look. Reselecting a tab changes nothing.
        tl_initiate.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tab.customView!!.findViewById<View>(R.id.v_line).visibility= (View.INVISIBLE)
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#82B328"))
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tab.customView!!.findViewById<View>(R.id.v_line).visibility= (View.VISIBLE)
            }
        })
    }
    fun onRefreshTwo(){
        Log.d("000","--------"+ GenApp.orderIndex)
        // Jumps to index 1 ("待支付") only when the shared flag is "待接单" and one of two pairs holds:
        // GenApp.type 1 with type 1, or GenApp.type 2 with type 0. Clearing the flag makes the
        // jump happen once, while a non-matching instance leaves it set for another instance to
        // handle.
        if(GenApp.orderIndex=="待接单" ){
            if(GenApp.type ==1 && type==1){
                vp_initiate.setCurrentItem(1)
                GenApp.orderIndex=null
            }
           if(GenApp.type ==2 && type==0){
                vp_initiate.setCurrentItem(1)
               GenApp.orderIndex = null
            }
        }

    }

   public fun onRefreshData() {
      for(fragment in mFragmentList){
            // Children that are not attached yet are skipped. The cast holds because initViews
            // only adds InitiateItemOrderFragment instances.
            if( fragment.isAdded){
                (fragment as InitiateItemOrderFragment).onRefreshData()
            }
      }
    }
    override fun onRefresh() {

    }
    override fun getContentViewId(): Int {
       return R.layout.fragment_initiate_main_order
    }

    override fun onClick(v: View?) {
        when(v?.id) {
        }
    }

    override fun initListSuccess(it: List<DemanBean>) {

    }
}
