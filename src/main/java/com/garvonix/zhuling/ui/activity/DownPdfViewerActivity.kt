/*
 * Shows an order's contract PDFs in a tabbed pager with previous and next buttons and a download
 * action. initViews reads orderId and asks the injected presenter for the order's contracts.
 * getContract then decides from GenApp.type and the item types whether one or two pages are
 * needed, rebuilds the pager and tabs, and hands each page's PDF to its ShowPdfFragment. mIndex is
 * the shared current-page position: the tab listener, previous/next and the download button all
 * read or write it. onSuccess opens ResultSigningPageActivity with the contractId recorded in
 * sendData and closes this screen.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.viewpager.adapter.TabViewPagerAdapter

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.ui.fragment.ShowPdfFragment
import com.garvonix.zhuling.ui.mvpview.PdfContractMvpView
import com.garvonix.zhuling.ui.presenter.PdfContractPresenter
import com.garvonix.zhuling.widget.LoadFileUtil
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_pdf.*

import javax.inject.Inject

class DownPdfViewerActivity : BaseActivity(), PdfContractMvpView {

    /**
     * Position of the page currently shown, starting at 0. The tab listener keeps it in step with
     * the pager, and previous/next clamp it to 0..maxIndex-1.
     */
    var mIndex = 0
    var adapter: TabViewPagerAdapter? = null
    /**
     * Number of pages built by initViewPage, 2 or 1. It is used as offscreenPageLimit and as the
     * upper bound in next.
     */
    var maxIndex = 0

    //是否需要显示两个页签
    var isShow = false
    //当前订单ID
    var orderId = 0
    //合同ID
    var contractId = 0

    @Inject
    lateinit var mPresenter: PdfContractPresenter


    /**
     * Copy of the last list delivered to getContract. slotItem searches it when the download
     * button is pressed.
     */
    var contractList = ArrayList<ContractList>()
    /**
     * Parallel to mTabTitle: the adapter shows fragment i under title i.
     */
    private val mFragmentList = ArrayList<Fragment>()
    private val mTabTitle: MutableList<String> = ArrayList()

    /**
     * isShow is set when any item has the extra type for this GenApp.type: 2 for type 1, or 3 for
     * type 2. It is only ever set to true here, never cleared, so a later list without that type
     * still gets two pages.
     */
    override fun getContract(list: MutableList<ContractList>) {

        when (GenApp.type) {
            1 -> {
                for (item in list) {
                    if (item.type != null && item.type == 2) {
                        isShow = true
                    }
                }
            }

            2 -> {
                for (item in list) {
                    if (item.type != null && item.type == 3) {
                        isShow = true
                    }
                }
            }
        }
        contractList.clear()
        contractList.addAll(list)
        // initViewPage must run before setTabView, because the tabs that setTabView styles are
        // created by setupWithViewPager. It must also run before sendData, which indexes
        // mFragmentList.
        initViewPage()
        setTabView()
        sendData(list)

    }

    /**
     * Routes each item's annex to a page. With two pages, the extra-type item (2 or 3) goes to
     * page 0 and the main item (0 or 1) to page 1. With one page, the main item goes to page 0.
     * contractId comes from the main item, and if several items match, the last one wins. setData
     * is called only on fragments that are already added. Items whose type is null or unmatched
     * are ignored.
     */
    fun sendData(list: List<ContractList>) {
        if (isShow) {
            when (GenApp.type) {
                1 -> {
                    for (item in list) {
                        if (item.type != null && item.type == 2) {
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(item.annex ?: "")
                            }
                        } else if (item.type != null && item.type == 0) {
                            contractId = item.id
                            if (mFragmentList[1].isAdded) {
                                (mFragmentList[1] as ShowPdfFragment).setData(item.annex
                                        ?: "")
                            }
                        }
                    }
                }
                2 -> {
                    for (item in list) {
                        if (item.type != null && item.type == 3) {
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(item.annex ?: "")
                            }
                        } else if (item.type != null && item.type == 1) {
                            contractId = item.id
                            if (mFragmentList[1].isAdded) {
                                (mFragmentList[1] as ShowPdfFragment).setData(item.annex ?: "")
                            }
                        }
                    }
                }
            }
        } else {
            when (GenApp.type) {
                1 -> {
                    for (item in list) {
                        if (item.type != null && item.type == 0) {
                            contractId = item.id
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(item.annex ?: "")
                            }
                        }
                    }
                }
                2 -> {
                    for (item in list) {
                        if (item.type != null && item.type == 1) {
                            contractId = item.id
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(item.annex ?: "")
                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * The bundle always carries status 0, whatever the status argument is. finish follows the
     * start, so going back does not return to this screen.
     */
    override fun onSuccess(status: Int) {
        val bundle = Bundle()
        bundle.putInt("contractId", contractId)
        bundle.putInt("status", 0)
        startActivity(this, tv_confirm, ResultSigningPageActivity::class.java, bundle)
        finish()
    }

    override fun getContentViewId() = R.layout.activity_pdf

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        // Missing extras or a missing key both give 0, which is still sent to the presenter.
        orderId = intent.extras?.getInt("orderId", 0) ?: 0

        tv_confirm.setOnClickListener {
            // mIndex is a tab position, so it is mapped to the item shown in that slot. For
            // example, contractNum "A1" gives "示例商城交易合同A1.pdf", and a null contractNum gives
            // "示例商城交易合同.pdf".
            val item = slotItem(mIndex)
            // If no item of the wanted type exists, the click does nothing.
            if (item != null) {
                val fileName = "示例商城交易合同${item.contractNum ?: ""}.pdf"
                val url = item.annex ?: ""
                CommonDialog(this, "是否下载签约文件", {
                    LoadFileUtil().loadcheckFile(url, fileName)
                }, {}).show()
            }

        }

        tv_title.text = "合同"
        tv_confirm.text = "下载"

        iv_previous.setOnClickListener(this@DownPdfViewerActivity)
        iv_next.setOnClickListener(this@DownPdfViewerActivity)
        // This only makes the request. The pager, tabs and page content are built later, when
        // getContract runs.
        mPresenter.getOrderContract(orderId)
    }

    /**
     * Returns the list item behind a tab position. For GenApp.type 2 with isShow, index 0 wants
     * type 3 and index 1 wants type 1; without isShow, every index wants 1. Other GenApp.type
     * values fall back to the plain list position. lastOrNull matches sendData, where the last
     * matching item is the one loaded.
     */
    private fun slotItem(index: Int): ContractList? {
        val wanted = when (GenApp.type) {
            1 -> if (isShow && index == 0) 2 else 0
            2 -> if (isShow && index == 0) 3 else 1
            else -> return contractList.getOrNull(index)
        }
        return contractList.lastOrNull { it.type == wanted }
    }

    /**
     * Clears and rebuilds the fragments, titles and adapter on every call. For a GenApp.type other
     * than 1 or 2, no titles are added, so setTabView then styles nothing.
     */
    fun initViewPage() {
        if (isShow) {
            maxIndex = 2
            mFragmentList.clear()
            mFragmentList.add(ShowPdfFragment())
            mFragmentList.add(ShowPdfFragment())
            mTabTitle.clear()
            when (GenApp.type) {
                1 -> {
                    mTabTitle.add("供应链服务协议")
                    mTabTitle.add("委托购买协议")

                }
                2 -> {
                    mTabTitle.add("供应链服务协议")
                    mTabTitle.add("采购合同")
                }
            }
            adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
            viewpager.adapter = adapter
            tablayout.setupWithViewPager(viewpager)
            viewpager.currentItem = 0
            // Keeping maxIndex pages off screen keeps every page alive, so a loaded PDF is not
            // dropped when the user swipes away.
            viewpager.offscreenPageLimit = maxIndex
            showTabBtn()
        } else {
            maxIndex = 1
            mFragmentList.clear()
            mFragmentList.add(ShowPdfFragment())
            mTabTitle.clear()
            when (GenApp.type) {
                1 -> {
                    mTabTitle.add("委托购买协议")
                }
                2 -> {
                    mTabTitle.add("采购合同")
                }
            }
            adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
            viewpager.adapter = adapter
            tablayout.setupWithViewPager(viewpager)
            viewpager.currentItem = 0
            viewpager.offscreenPageLimit = maxIndex
            showTabBtn0()
        }

    }

    /**
     * Needs a tab for every title, because getTabAt(i)!! throws otherwise. Each call adds one more
     * selection listener.
     */
    private fun setTabView() {
        for (i in 0 until mTabTitle.size) {
            val tab = tablayout.getTabAt(i)!!
            tab.setCustomView(R.layout.tab_contract_title)
            val view_tab = tab.customView!!
            view_tab.findViewById<TextView>(R.id.tv_tabtitle).text = mTabTitle[i]
            view_tab.findViewById<ImageView>(R.id.iv_read).visibility = View.GONE

            if (i == mIndex) {
                view_tab.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                view_tab.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE

            } else {
                view_tab.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#AAAAAA"))
                view_tab.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }
        }

        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {}

            override fun onTabUnselected(tab: TabLayout.Tab) {

                val view = tab.customView!!
                view.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#AAAAAA"))
                view.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                // Recording the position here keeps mIndex in step whether the page changed by
                // swipe, by tab tap or by previous/next.
                mIndex = tab.position
                val view = tab.customView!!
                view.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                view.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
                if (isShow) {
                    showTabBtn()
                } else {
                    showTabBtn0()
                }

            }
        })
    }


    /**
     * Restyles the existing custom views using mIndex. setTabView must have installed them first,
     * or customView!! throws.
     */
    fun initTab() {
        for (i in 0 until mTabTitle.size) {
            val tab = tablayout.getTabAt(i)!!
            val view_tab = tab.customView!!
            view_tab.findViewById<TextView>(R.id.tv_tabtitle).text = mTabTitle[i]
            view_tab.findViewById<ImageView>(R.id.iv_read).visibility = View.GONE

            if (i == mIndex) {
                view_tab.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#333333"))
                view_tab.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE

            } else {
                view_tab.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(Color.parseColor("#AAAAAA"))
                view_tab.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }
        }
    }

    /**
     * mPresenter is lateinit and is only set by inject, so attachView must come after it.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View) {
        if (v == iv_previous) {
            previous()
        } else if (v == iv_next) {
            next()
        }
    }

    //上一页
    fun previous() {
        // Example: at mIndex 0, the decrement gives -1, which is clamped back to 0.
        mIndex--
        if (mIndex < 0) {
            mIndex = 0
        }
        viewpager.currentItem = mIndex
    }

    //下一页
    fun next() {
        // Example: with maxIndex 2 and mIndex 1, the increment gives 2, which is clamped back to
        // 1, so the pager stays on the last page. Setting currentItem selects the matching tab
        // through setupWithViewPager, which runs onTabSelected.
        mIndex++
        if (mIndex > maxIndex - 1) {
            mIndex = maxIndex - 1
        }
        viewpager.currentItem = mIndex
    }

    /**
     * Button state for the single-page layout; only index 0 is handled. next stays clickable, but
     * with maxIndex 1, next() clamps back to 0, so it cannot move.
     */
    fun showTabBtn0() {
        when {
            mIndex == 0 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_not_click)
                iv_next.setImageResource(R.mipmap.ic_next_not_click)
                iv_previous.isClickable = false
                iv_next.isClickable = true
            }

        }
    }

    /**
     * For the two-page layout, page 0 disables previous and page 1 disables next. Any other index
     * leaves the buttons unchanged.
     */
    fun showTabBtn() {
        when {
            mIndex == 0 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_not_click)
                iv_next.setImageResource(R.mipmap.ic_next_click)
                iv_previous.isClickable = false
                iv_next.isClickable = true
            }
            mIndex == 1 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_click)
                iv_next.setImageResource(R.mipmap.ic_next_not_click)
                iv_previous.isClickable = true
                iv_next.isClickable = false
            }
        }
    }
}
