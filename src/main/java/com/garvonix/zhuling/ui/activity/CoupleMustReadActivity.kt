/*
 * Shows a tabbed screen of help images, with one image page under each tab title. On start,
 * initViews picks a help category from GenApp.type and asks the presenter for items. The presenter
 * answers through getNovice, which keeps the items, builds the pages and then styles the tabs. Tab
 * titles and pages are built in the same order, so tab i shows page i. The selected tab gets 18sp
 * bold dark text and a visible indicator; the others get 13sp normal grey text and no indicator.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.gyf.immersionbar.ImmersionBar
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.NoviceVo
import com.garvonix.zhuling.ui.fragment.CoupleMustReadImageFragment
import com.garvonix.zhuling.ui.mvpview.CoupleMustReadMvpView
import com.garvonix.zhuling.ui.presenter.CoupleMustReadPresenter

import kotlinx.android.synthetic.main.activity_couple_must_read.*

import javax.inject.Inject

class CoupleMustReadActivity: BaseActivity(), CoupleMustReadMvpView {

    var adapter: TabViewPagerAdapter? = null

    @Inject
    lateinit var mPresenter: CoupleMustReadPresenter

    /**
     * Index of the tab styled as selected on first build; nothing shown changes it from 0, which
     * is TabLayout's default selected tab.
     */
    var maxIndex = 0

    /**
     * initViewPage must run before setTabView, because the tabs only exist after
     * setupWithViewPager.
     */
    override fun getNovice(it: List<NoviceVo>) {
        list.clear()
        list.addAll(it)
        initViewPage()
        setTabView()
    }

    val list = ArrayList<NoviceVo>()

    private var mFragmentList = ArrayList<Fragment>()

    private val mTabTitle: MutableList<String> = ArrayList()

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.ic_white_back)
        val bar = ImmersionBar.with(this)
        bar.titleBar(toolbar)
        bar.fitsSystemWindows(true)
        bar.navigationBarColor(R.color.white)
        bar.init()
        // Type 1 asks for category 2 and type 2 asks for category 3; any other type makes no
        // request, so no pages are ever built.
        if (GenApp.type == 1) {
            mPresenter.getHelpNovice(2)
        } else if (GenApp.type == 2) {
            mPresenter.getHelpNovice(3)
        }

    }


    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        // Attaching after inject matters: mPresenter is lateinit and would throw if read before
        // injection.
        mPresenter.attachView(this)
    }


    override fun getContentViewId(): Int = R.layout.activity_couple_must_read

    override fun onClick(v: View) {}

    fun initViewPage() {
        // Clearing both lists lets a later getNovice rebuild the pages instead of appending to
        // them.
        mFragmentList.clear()
        mTabTitle.clear()
        // Six titles in all: three shared, two that depend on the type, and a last shared one,
        // matching the six pages the loop below adds.
        mTabTitle.add("注册")
        mTabTitle.add("个人认证")
        mTabTitle.add("企业认证")
        if (GenApp.type == 1) {
            mTabTitle.add("代采需求单")
            mTabTitle.add("代采订单")
        } else {
            mTabTitle.add("代销需求单")
            mTabTitle.add("代销订单")
        }

        mTabTitle.add("货抵采")
        // Title types 1..8; the two that belong to the other app type get no page
        for (i in 1..8) {
            if (GenApp.type == 1) {
                if (i != 6 && i != 7) {
                    // The first item with this titleType wins and later duplicates are ignored; if
                    // none matches, the page gets an empty picture string. For type 1, title types
                    // 1,2,3,4,5,8 become pages 0..5; for other types, 1,2,3,6,7,8 do.
                    val vo = list.firstOrNull {
                        it.titleType == i
                    }
                    mFragmentList.add(CoupleMustReadImageFragment.newInstance(vo?.picture
                            ?: ""))
                }
            } else {
                if (i != 4 && i != 5) {
                    val vo = list.firstOrNull {
                        it.titleType == i
                    }
                    mFragmentList.add(CoupleMustReadImageFragment.newInstance(vo?.picture
                            ?: ""))
                }
            }
        }
        // Fragments and titles go in as parallel lists, so their sizes must stay equal.
        adapter = TabViewPagerAdapter(
                supportFragmentManager, mFragmentList,
                mTabTitle
        )
        viewpager.adapter = adapter
        // setupWithViewPager makes the tabs from the adapter's titles, and setTabView then gives
        // each one a custom view.
        tablayout.setupWithViewPager(viewpager)

    }

    private fun setTabView() {
        for (i in 0 until mTabTitle.size) {
            // The !! relies on setupWithViewPager having made a tab for every title; the custom
            // layout must contain tv_tabtitle and v_indicator.
            tablayout.getTabAt(i)!!.setCustomView(R.layout.tab_couple_title)
            tablayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).text =
                    mTabTitle[i];
            if (i == maxIndex) {
                tablayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                tablayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                tablayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tablayout.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.v_indicator).visibility = View.VISIBLE
            } else {
                tablayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#999999"))
                tablayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tablayout.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tablayout.getTabAt(i)!!.customView!!.findViewById<ImageView>(R.id.v_indicator).visibility = View.GONE
            }
        }
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Uses the same colours, sizes and indicator as the first styling loop, so selection
            // changes look the same as the first build.
            override fun onTabSelected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tab.customView!!.findViewById<ImageView>(R.id.v_indicator).visibility = View.VISIBLE
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#999999"))
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tab.customView!!.findViewById<ImageView>(R.id.v_indicator).visibility = View.GONE
            }

            // Reselecting a tab leaves its styling as it is.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

}
