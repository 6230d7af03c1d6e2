/*
 * Shows a two-tab goods screen, with goods on sale and goods taken off sale, each backed by a
 * child fragment in a ViewPager and a custom tab view. onFragmentInject builds the Dagger graph
 * and attaches the presenter. initViews then builds the pages, styles the tabs and asks the
 * presenter for counts. The presenter answers through onGoodsNum, which rewrites the tab titles
 * with counts and restyles the tabs. mIndex is shared between the tab listener and the restyling
 * code, so the tab the user selected stays highlighted after a count refresh.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter
import cn.garberio.appcore.util.CommonUtil
import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.GoodsNumVo
import com.garvonix.zhuling.ui.activity.ShopSearchGoodsActivity
import com.garvonix.zhuling.ui.mvpview.GoodsFragmentMvpView
import com.garvonix.zhuling.ui.presenter.GoodsFragmentPresenter
import com.garvonix.zhuling.ui.utils.SchemeManager
import kotlinx.android.synthetic.main.fragment_goods.*
import javax.inject.Inject

class GoodsFragment : BaseOrderFragment(), GoodsFragmentMvpView, View.OnClickListener {

    /**
     * Filled by onFragmentInject; initViews and onRefresh call it, so injection has to happen
     * before either runs.
     */
    @Inject
    lateinit var mPresenter: GoodsFragmentPresenter

    private lateinit var adapter: TabViewPagerAdapter

    /**
     * Position of the highlighted tab: the tab listener writes it, and setTabView and initTab read
     * it to decide which tab gets the dark text and visible indicator.
     */
    var mIndex: Int = 0

    var status: Int = 1

    var list: MutableList<Int> = arrayListOf()

    var updateMap = HashMap<Int, String>()

    //更新选项卡中的商品数量
    override fun onGoodsNum(data: GoodsNumVo) {
        // Example: saleNum 12 and noSaleNum 3 give the titles "出售中(12)" and "已下架(3)".
        mTitle.clear()
        mTitle.add("出售中(${data.saleNum})")
        mTitle.add("已下架(${data.noSaleNum})")
        // initTab dereferences each tab's custom view with !!, so this needs setTabView to have
        // installed those views first.
        initTab()
    }

    //选项卡标题
    private val mTitle = mutableListOf<String>()

    //fagment集合
    private val mList = arrayListOf<Fragment>()

    override fun getContentViewId(): Int {
        return R.layout.fragment_goods
    }

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun loadData() {

    }

    override fun initViews() {
        // Hides the built-in indicator; each custom tab layout shows its own v_indicator view
        // instead.
        tl_goods_tab.setSelectedTabIndicatorHeight(0)
        tl_goods_tab.addTab(tl_goods_tab.newTab().setText("出售中"))
        tl_goods_tab.addTab(tl_goods_tab.newTab().setText("已下架"))

        // Clearing first keeps titles and pages from doubling if initViews runs again.
        mTitle.clear()
        mList.clear()

        mTitle.add("出售中")
        mTitle.add("已下架")

        with(mList) {
            add(GoodsSellFragment())
            add(GoodsShelvesFragment())
        }

        adapter = TabViewPagerAdapter(childFragmentManager, mList, mTitle)

        vp_goods_pager.adapter = adapter
        vp_goods_pager.currentItem = 0
        // setupWithViewPager rebuilds the tabs from the adapter's pages, so the tabs added above
        // are replaced, and custom views can only be set after this call.
        tl_goods_tab.setupWithViewPager(vp_goods_pager)

        //初始化选项卡
        setTabView()
        //查询商品数量
        mPresenter.getGoodsNum("")

        tv_search.setOnClickListener(this)
        iv_message.setOnClickListener(this)
    }

    /**
     * Installs the tab_title layout on every tab and registers the listener that restyles tabs as
     * selection changes.
     */
    private fun setTabView() {
        for (i in mTitle.indices) {
            val tab = tl_goods_tab!!.getTabAt(i)
            tab!!.setCustomView(R.layout.tab_title)
            tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).text = mTitle[i]
            if (i == mIndex) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#333333"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
            } else {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#AAAAAA"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }
        }
        // Each call adds another listener, and nothing here removes one; only initViews calls this
        // method.
        tl_goods_tab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mIndex = tab.position
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#333333"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#AAAAAA"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    //初始化选项卡
    fun initTab() {
        // Only rewrites text and colours on the custom views that already exist; it never creates
        // them.
        for (i in mTitle.indices) {
            val tab = tl_goods_tab!!.getTabAt(i)
            tab!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).text = mTitle[i]
            if (i == mIndex) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                    .setTextColor(Color.parseColor("#333333"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
            } else {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                    .setTextColor(Color.parseColor("#AAAAAA"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }
        }
    }

    fun onRefresh() {
        mPresenter.getGoodsNum("")
        // Each child is refreshed only while it is attached. The casts depend on initViews adding
        // GoodsSellFragment at index 0 and GoodsShelvesFragment at index 1.
        if (mList[0].isAdded) {
            (mList[0] as GoodsSellFragment).onRefresh()
        }
        if (mList[1].isAdded) {
            (mList[1] as GoodsShelvesFragment).onRefresh()
        }
    }

    override fun onClick(v: View?) {
        if (v == tv_search) {
            // The search screen receives GenApp.purchaserId under the key "supplierId", plus the
            // supplier name.
            val bundle = Bundle()
            bundle.putInt("supplierId", GenApp.purchaserId)
            bundle.putString("supplierName", GenApp.supplierName)
            CommonUtil.startActivity(
                context as Activity, tv_search, ShopSearchGoodsActivity::class.java, bundle
            )
        } else if (v == iv_message) {
            // Navigation for the message icon is left to SchemeManager, which gets the clicked
            // view as well.
            SchemeManager.jumpNewGoods(context!!, iv_message)
        }
    }
}
