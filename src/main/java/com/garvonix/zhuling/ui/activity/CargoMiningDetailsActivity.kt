/*
 * Shows cargo mining values as ViewPager tabs holding CargoMiningCoreFragment pages, with the tab
 * set chosen from GenApp.type and the intent's "type" extra. initViews builds the pages, binds
 * them to the TabLayout, restyles each tab through setTabView, then asks the presenter for quota
 * data. The presenter must already be injected and attached in onActivityInject, because initViews
 * uses it. A QuotaBean comes back through initInfo and goes to every attached fragment. Tapping a
 * tab's help icon opens one of two anchored tip popups.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.ui.fragment.CargoMiningCoreFragment
import com.garvonix.zhuling.ui.mvpview.CargoMiningDetailsMvpView
import com.garvonix.zhuling.ui.presenter.CargoMiningDetailsPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_cargo_mining_details.*

class CargoMiningDetailsActivity : BaseActivity(), CargoMiningDetailsMvpView {

    // The fragment and title lists stay index-aligned, because TabViewPagerAdapter pairs them by
    // position and setTabView fetches tabs by title index.
    private val mFragmentList: ArrayList<Fragment> = arrayListOf()
    private val mTabTitle: MutableList<String> = arrayListOf()

    // This is filled in onActivityInject and read in initViews, so injection has to happen first.
    @Inject
    lateinit var mPresenter: CargoMiningDetailsPresenter


    override fun initViews() {

        tb_career.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_career.setNavigationOnClickListener { onBackPressed() }

        when {
            // GenApp.type 1 with extra "type" 1 gives one 分配值 tab using CargoMiningCoreFragment(2,
            // false), and a missing extra defaults to 0, which gives two tabs. Any other
            // GenApp.type gives a single 核心值 tab.
            GenApp.type == 1 -> {
                if (intent.getIntExtra("type", 0) == 1) {
                    mFragmentList.add(CargoMiningCoreFragment(2, false))
                    mTabTitle.add("分配值")
                } else {
                    mFragmentList.add(CargoMiningCoreFragment(1))
                    mFragmentList.add(CargoMiningCoreFragment(2))
                    mTabTitle.add("核心值")
                    mTabTitle.add("分配值")
                }

                viewPager.adapter =
                    TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
                // setupWithViewPager creates one tab per adapter title, and setTabView relies on
                // this when it calls getTabAt(i)!!.
                tabLayout.setupWithViewPager(viewPager)
                viewPager.currentItem = 0
            }
            else -> {
                mFragmentList.add(CargoMiningCoreFragment(1))
                mTabTitle.add("核心值")

                viewPager.adapter =
                    TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
                tabLayout.setupWithViewPager(viewPager)
                viewPager.currentItem = 0
            }


        }


        // This has to run after the adapter is bound, or the tabs would not exist yet.
        setTabView()

        // The data comes back through the initInfo view callback.
        mPresenter.getQuota()
    }

    override fun getContentViewId(): Int {

        return R.layout.activity_cargo_mining_details
    }

    override fun onClick(v: View?) {


    }

    // Each tab gets the tab_cargo_title layout, a title, and a click handler on its help icon.
    private fun setTabView() {

        (0 until mTabTitle.size).forEach { it ->
            tabLayout.getTabAt(it)!!.let {
                it.setCustomView(R.layout.tab_cargo_title)


                it.customView!!.findViewById<TextView>(R.id.tv_tabtitle).text =
                    mTabTitle[it.position]

                // The first tab is styled as selected here because the listener added below is not
                // yet registered when currentItem 0 is set.
                if (it.position == 0) {

                    it.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#82B328"))
                    it.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface =
                        Typeface.defaultFromStyle(Typeface.BOLD)

                    it.customView!!.findViewById<View>(R.id.v_line).visibility = View.VISIBLE
                } else {
                    it.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#333333"))

                    it.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface =
                        Typeface.defaultFromStyle(Typeface.NORMAL)


                    it.customView!!.findViewById<View>(R.id.v_line).visibility = View.INVISIBLE
                }

                // The popup is chosen by title text, not by position, so the lone 分配值 tab at
                // position 0 still opens the right popup.
                it.customView!!.findViewById<ImageView>(R.id.iv_wenhao)
                    .setOnClickListener { view ->
                        if (mTabTitle[it.position] == "核心值") {

                            showLeftPopuWindow(view)
                        } else {
                            showRightPopuWindow(view)
                        }
                    }

            }

        }


        // This listener only restyles the tabs, and page switching comes from setupWithViewPager.
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(p0: TabLayout.Tab?) {


            }

            override fun onTabUnselected(tab: TabLayout.Tab) {

                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                    .setTextColor(Color.parseColor("#333333"))

                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface =
                    Typeface.defaultFromStyle(Typeface.NORMAL)


                tab.customView!!.findViewById<View>(R.id.v_line).visibility = View.INVISIBLE


            }

            override fun onTabSelected(tab: TabLayout.Tab) {

                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                    .setTextColor(Color.parseColor("#82B328"))

                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle).typeface =
                    Typeface.defaultFromStyle(Typeface.BOLD)

                tab.customView!!.findViewById<View>(R.id.v_line).visibility = View.VISIBLE

            }

        })


    }

    // Fragments that are not yet added are skipped and miss this data. The cast holds because
    // initViews adds only CargoMiningCoreFragment instances.
    override fun initInfo(data: QuotaBean) {


        mFragmentList.forEach {

            if (it.isAdded) {
                (it as CargoMiningCoreFragment).setData(data)
            }

        }


    }

    // Builds the Dagger component on App.appComponent to fill mPresenter, then attaches this view
    // so the presenter can call initInfo.
    override fun onActivityInject() {

        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)

        mPresenter.attachView(this)
    }

    /**
     * 左侧提示popupwindow
     */
    fun showLeftPopuWindow(v: View) {


        val view = LayoutInflater.from(v.context)
            .inflate(R.layout.layout_left_cargo_tip_popuwindow, null)

        val window = PopupWindow(v.context)

        window.contentView = view

        // Because the popup is not focusable, the activity keeps input focus while the tip is
        // shown.
        window.isFocusable = false
        window.isOutsideTouchable = true


        // Together with isOutsideTouchable, a non-null background lets a tap outside the popup
        // dismiss it.
        window.setBackgroundDrawable(BitmapDrawable())

        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //获取view的宽度
        window.contentView.measure(0, 0)


        // The popup's centre is placed on the anchor's left edge, then shifted right by 28dp. For
        // example, a 200px-wide tip at 3x density gives -100 + 84 = -16px.
        window.showAsDropDown(
            v,
            -(window.contentView.measuredWidth / 2) + dp2px(28f),
            0
        )


    }

    /**
     * 右侧提示popupwindow
     */
    fun showRightPopuWindow(v: View) {


        val view = LayoutInflater.from(v.context)
            .inflate(R.layout.layout_right_cargo_tip_popuwindow, null)

        val window = PopupWindow(v.context)

        window.contentView = view

        window.isFocusable = false
        window.isOutsideTouchable = true


        window.setBackgroundDrawable(BitmapDrawable())

        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        //获取view的宽度
        window.contentView.measure(0, 0)


        // The same centring is used, but shifted 54dp left instead. A 200px-wide tip at 3x density
        // gives -100 - 162 = -262px.
        window.showAsDropDown(
            v,
            -(window.contentView.measuredWidth / 2) - dp2px(54f),
            0
        )


    }


}
