/*
 * Shows an order's contract PDFs as tabs in a ViewPager, tracks which tabs the user has viewed,
 * and sends a signing request once every tab is viewed. initViews reads the intent extras and asks
 * the presenter for the order's contracts. The getContract callback then decides between a two-tab
 * and a three-tab layout, builds the pages and tab views, and passes each PDF URL to its page. The
 * confirm button, the arrow buttons and the tab listener all share mIndex (current page) and
 * mCheck (per-tab viewed flags). After signing, onSuccess hands contractId and the returned status
 * to the result screen.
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
import cn.garberio.appcore.util.toast.ToastUtil

import com.google.android.material.tabs.TabLayout
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.ui.fragment.ShowPdfFragment
import com.garvonix.zhuling.ui.mvpview.PdfContractMvpView
import com.garvonix.zhuling.ui.presenter.PdfContractPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_pdf.*

import javax.inject.Inject

/**
 * Acts as the PdfContractMvpView for PdfContractPresenter: getContract receives the contract list
 * and onSuccess receives the signing result.
 */
class PdfViewerActivity : BaseActivity(), PdfContractMvpView {

    @Inject
    lateinit var mPresenter: PdfContractPresenter
    /**
     * One ShowPdfFragment per tab, rebuilt by initTwo or initThree; showTwo and showThree index
     * into it by position, so its size must match the chosen layout.
     */
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    /**
     * Tab titles in the same order as mFragmentList; setTabView and initTab iterate over its
     * indices.
     */
    private val mTabTitle = mutableListOf<String>()
    /**
     * Viewed flag per tab, all false after initTwo or initThree; the confirm button marks the
     * current tab true, and signing is only offered when no false is left.
     */
    private val mCheck = mutableListOf<Boolean>()
    var adapter: TabViewPagerAdapter? = null
    /**
     * Position of the current page; kept in step by the tab listener, previous, next and
     * checkContract.
     */
    var mIndex = 0
    /**
     * Page count of the current layout (2 or 3), or 0 before the contracts arrive; next clamps
     * mIndex to maxIndex - 1.
     */
    var maxIndex: Int = 0
    var orderId: Int = 0
    var role: Int = 0
    /**
     * Id of the type 0 (GenApp.type 1) or type 1 (GenApp.type 2) contract, set by showTwo or
     * showThree; stays 0 if the list has none.
     */
    var contractId: Int = 0
    /**
     * True when the list holds the optional extra document (type 2 for GenApp.type 1, type 3 for
     * GenApp.type 2).
     */
    var isShow = false
    /**
     * True when that extra document has status 3 or higher; the extra tab is then left out and
     * only two tabs are shown.
     */
    var isSigned = false


    override fun getContract(list: MutableList<ContractList>) {
        // Only GenApp.type 1 and 2 are handled; any other value leaves isShow and isSigned false,
        // so the two-tab layout is used.
        when (GenApp.type) {
            1 -> {
                list.forEach {
                    if (it.type == 2) {
                        isShow = true
                        if (it.status >= 3) {
                            isSigned = true
                        }
                    }
                }
            }
            2 -> list.forEach {
                if (it.type == 3) {
                    isShow = true
                    if (it.status >= 3) {
                        isSigned = true
                    }
                }
            }
        }

        // Reads the visibility that initViews set from the "type" extra. The toast announces three
        // pending files only when the extra document is present and unsigned, and two otherwise.
        if (tv_confirm.visibility == View.VISIBLE) {
            if (isShow) {
                if (isSigned) {
                    ToastUtil.showShortCenter("您有2份文件待签署")
                } else {
                    ToastUtil.showShortCenter("您有3份文件待签署")
                }
            } else {
                ToastUtil.showShortCenter("您有2份文件待签署")
            }
        }

        // Order matters: the pager and its tabs must exist before setTabView fetches tabs by
        // index, and mFragmentList must be filled before sendData indexes into it.
        initViewPage()

        setTabView()

        //数据填充
        sendData(list)
    }

    /**
     * 数据填充
     *
     * @param list 数据源
     */
    fun sendData(list: MutableList<ContractList>) {
        // Uses the same isShow/isSigned test as initViewPage, so the fill method always matches
        // the number of pages just built.
        if (isShow) {
            if (isSigned) {//已签署
                showTwo(list)
            } else {
                showThree(list)
            }
        } else {
            showTwo(list)
        }
    }

    /**
     * Fills the two-tab layout: the main contract goes to page 0 and the tripartite document to
     * page 1. Pages that are not yet added receive nothing.
     */
    fun showTwo(list: MutableList<ContractList>) {
        when (GenApp.type) {
            1 -> {
                list.forEach {
                    when (it.type) {
                        0 -> {
                            contractId = it.id
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(it.modelUrl ?: "")
                            }
                        }
                        // A type 4 entry holds comma-separated URLs. GenApp.type 1 takes the
                        // element at index 1 and GenApp.type 2 takes index 0. For "a.pdf,b.pdf"
                        // that gives "b.pdf" and "a.pdf". If the wanted index is missing, pdf
                        // stays empty.
                        4 -> {
                            val split = it.modelUrl?.split(",")
                            var pdf = ""
                            split?.forEachIndexed { index, s ->
                                when (index) {
                                    1 -> {
                                        pdf = s
                                    }
                                }
                            }
                            if (mFragmentList[1].isAdded) {
                                (mFragmentList[1] as ShowPdfFragment).setData(pdf)
                            }
                        }
                    }
                }
            }
            // Same as the branch above, except the main contract has type 1 and the type 4 split
            // takes index 0.
            2 -> {
                list.forEach {
                    when (it.type) {
                        1 -> {
                            contractId = it.id
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(it.modelUrl ?: "")
                            }
                        }
                        4 -> {
                            val split = it.modelUrl?.split(",")
                            var pdf = ""
                            split?.forEachIndexed { index, s ->
                                when (index) {
                                    0 -> {
                                        pdf = s
                                    }
                                }
                            }
                            if (mFragmentList[1].isAdded) {
                                (mFragmentList[1] as ShowPdfFragment).setData(pdf)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the three-tab layout: the extra document goes to page 0, the main contract (which also
     * sets contractId) to page 1, and the selected type 4 URL to page 2.
     */
    fun showThree(list: MutableList<ContractList>) {
        when (GenApp.type) {
            1 -> {
                list.forEach {
                    when (it.type) {
                        2 -> {
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(it.modelUrl ?: "")
                            }
                        }
                        0 -> {
                            contractId = it.id
                            if (mFragmentList[1].isAdded) {
                                (mFragmentList[1] as ShowPdfFragment).setData(it.modelUrl ?: "")
                            }
                        }
                        4 -> {
                            val split = it.modelUrl?.split(",")
                            var pdf = ""
                            split?.forEachIndexed { index, s ->
                                when (index) {
                                    1 -> {
                                        pdf = s
                                    }
                                }
                            }
                            // The type 4 document moves to index 2 here because the extra document
                            // takes the first page.
                            if (mFragmentList[2].isAdded) {
                                (mFragmentList[2] as ShowPdfFragment).setData(pdf)
                            }
                        }
                    }
                }
            }
            2 -> {
                list.forEach {
                    when (it.type) {
                        3 -> {
                            if (mFragmentList[0].isAdded) {
                                (mFragmentList[0] as ShowPdfFragment).setData(it.modelUrl ?: "")
                            }
                        }
                        1 -> {
                            contractId = it.id
                            if (mFragmentList[1].isAdded) {
                                (mFragmentList[1] as ShowPdfFragment).setData(it.modelUrl ?: "")
                            }
                        }
                        4 -> {
                            val split = it.modelUrl?.split(",")
                            var pdf = ""
                            split?.forEachIndexed { index, s ->
                                when (index) {
                                    0 -> {
                                        pdf = s
                                    }
                                }
                            }
                            if (mFragmentList[2].isAdded) {
                                (mFragmentList[2] as ShowPdfFragment).setData(pdf)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The passed contractId is whichever id showTwo or showThree last recorded; it is 0 if no
     * matching contract was in the list.
     */
    override fun onSuccess(status: Int) {//签署成功后做状态显示
        val bundle = Bundle()
        bundle.putInt("contractId", contractId)
        bundle.putInt("status", status)
        startActivity(tv_confirm, ResultSigningPageActivity::class.java, bundle)
        finish()
    }

    /**
     * Moves to the first tab not yet viewed and stops there. Only when every tab is marked viewed
     * does it ask for confirmation before signing.
     */
    fun checkContract() {
        if (mCheck.contains(false)) {
            for (i in mCheck.indices) {
                if (!mCheck[i]) {
                    mIndex = i
                    viewpager.currentItem = i
                    return
                }
            }
        } else {
            CommonDialog(this, "请确认已查阅文件，并愿意签署本合同", {
                //签署订单: the callers' role is GenApp.type - 1, signOrder's is 1 purchaser / 2 supplier
                mPresenter.signOrder(role + 1, orderId)
            }, {}).show()
        }
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        val extras = intent.extras
        // Missing extras fall back to 0 for role, orderId and type.
        role = extras?.getInt("role", 0) ?: 0
        orderId = extras?.getInt("orderId", 0) ?: 0
        val type = extras?.getInt("type", 0) ?: 0
        // Type 1 shows the confirm button and type 2 hides it; any other value keeps the layout's
        // own visibility.
        when (type) {
            1 -> tv_confirm.visibility = View.VISIBLE
            2 -> tv_confirm.visibility = View.GONE
        }
        // First press on an unviewed tab marks it viewed, advances one page and redraws the read
        // icons. A press on a viewed tab runs checkContract, which either jumps to an unviewed tab
        // or offers signing.
        tv_confirm.setOnClickListener {
            // mCheck is empty until getContract has built the pages, so presses before that do
            // nothing.
            if (mCheck.isEmpty()) return@setOnClickListener
            if (mCheck[mIndex]) {
                //选择下一份文件签署
                checkContract()
            } else {
                mCheck[mIndex] = true
                next()
                initTab()
            }
        }

        tv_title.text = "合同"

        iv_previous.setOnClickListener(this)
        iv_next.setOnClickListener(this)

        // Starts the asynchronous load; everything that depends on the contract list happens in
        // getContract.
        mPresenter.getOrderContract(orderId)

    }

    /**
     * Chooses three pages only when the extra document exists and is unsigned; every other case
     * uses two.
     */
    fun initViewPage() {
        if (isShow) {
            if (isSigned) {//已签署
                initTwo()
            } else {
                initThree()
            }
        } else {
            initTwo()
        }
    }

    /**
     * Resets the fragments, titles and viewed flags to two entries, then wires a fresh adapter and
     * the tab strip to the pager.
     */
    fun initTwo() {
        maxIndex = 2
        //多页面切换
        mFragmentList.clear()
        mFragmentList.add(ShowPdfFragment())
        mFragmentList.add(ShowPdfFragment())

        mTabTitle.clear()
        when (GenApp.type) {
            1 -> {
                mTabTitle.add("委托购买协议")
                mTabTitle.add("三方协议")
            }
            2 -> {
                mTabTitle.add("采购合同")
                mTabTitle.add("三方协议")
            }
        }

        //默认均未查看
        mCheck.clear()
        mCheck.add(false)
        mCheck.add(false)

        //viewpager做主展示
        adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
        // The adapter gets the same list objects, so later clears and additions to these lists
        // change what it holds.
        viewpager.adapter = adapter
        //配置给viewpager的切换界面
        tablayout.setupWithViewPager(viewpager)
        viewpager.currentItem = 0
        //设置缓存
        viewpager.offscreenPageLimit = maxIndex

        showTabBtn2()
    }

    /**
     * Three-page version of initTwo, with the supply chain service agreement as the first tab; it
     * updates the arrows with showTabBtn instead of showTabBtn2.
     */
    fun initThree() {
        maxIndex = 3
        //多页面切换
        mFragmentList.clear()
        mFragmentList.add(ShowPdfFragment())
        mFragmentList.add(ShowPdfFragment())
        mFragmentList.add(ShowPdfFragment())

        mTabTitle.clear()
        when (GenApp.type) {
            1 -> {
                mTabTitle.add("供应链服务协议")
                mTabTitle.add("委托购买协议")
                mTabTitle.add("三方协议")
            }
            2 -> {
                mTabTitle.add("供应链服务协议")
                mTabTitle.add("采购合同")
                mTabTitle.add("三方协议")
            }
        }

        //默认均未查看
        mCheck.clear()
        mCheck.add(false)
        mCheck.add(false)
        mCheck.add(false)

        //viewpager做主展示
        adapter = TabViewPagerAdapter(supportFragmentManager, mFragmentList, mTabTitle)
        viewpager.adapter = adapter
        //配置给viewpager的切换界面
        tablayout.setupWithViewPager(viewpager)
        viewpager.currentItem = 0
        //设置缓存
        viewpager.offscreenPageLimit = maxIndex

        showTabBtn()
    }

    /**
     * 设置tab的自定义视图
     */
    private fun setTabView() {
        // Replaces each tab's view with the custom layout and shows its title, its read icon and,
        // for tab mIndex only, a dark colour and the indicator. It throws if a tab is missing.
        for (i in mTabTitle.indices) {
            val tabAt = tablayout.getTabAt(i)
            tabAt!!.setCustomView(R.layout.tab_contract_title)
            tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).text = mTabTitle[i]
            val b = mCheck[i]
            showRead(b, tabAt.customView!!.findViewById(R.id.iv_read))
            if (i == mIndex) {
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(
                        Color.parseColor("#333333")
                )
                tabAt.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
            } else {
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(
                        Color.parseColor("#AAAAAA")
                )
                tabAt.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }
        }
        // Each call adds another listener. Selecting a tab by swipe or tap updates mIndex and
        // refreshes the arrow buttons for the current layout.
        tablayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                mIndex = tab.position
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#333333"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
                if (isShow) {
                    if (isSigned) {//已签署
                        showTabBtn2()
                    } else {
                        showTabBtn()
                    }
                } else {
                    showTabBtn2()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                tab.customView!!.findViewById<TextView>(R.id.tv_tabtitle)
                        .setTextColor(Color.parseColor("#AAAAAA"))
                tab.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab) {

            }
        })
    }

    /**
     * Redraws the titles, read icons and highlight on the custom tab views. It needs setTabView to
     * have installed those views first, or the !! operators throw.
     */
    fun initTab() {
        for (i in mTabTitle.indices) {
            val tabAt = tablayout.getTabAt(i)
            tabAt!!.customView!!.findViewById<TextView>(R.id.tv_tabtitle).text = mTabTitle[i]
            val b = mCheck[i]
            showRead(b, tabAt.customView!!.findViewById(R.id.iv_read))
            if (i == mIndex) {
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(
                        Color.parseColor("#333333")
                )
                tabAt.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.VISIBLE
            } else {
                tabAt.customView!!.findViewById<TextView>(R.id.tv_tabtitle).setTextColor(
                        Color.parseColor("#AAAAAA")
                )
                tabAt.customView!!.findViewById<View>(R.id.v_indicator).visibility = View.GONE
            }
        }
    }

    /**
     * Switches a tab's icon between the read and unread images according to its mCheck flag.
     */
    fun showRead(check: Boolean, iv_read: ImageView) {
        if (check) {
            iv_read.setImageResource(R.mipmap.ic_contract_read)
        } else {
            iv_read.setImageResource(R.mipmap.ic_contract_not_read)
        }
    }

    /**
     * mPresenter can only be used after this injection; attachView lets the presenter call
     * getContract and onSuccess on this activity.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)

        mPresenter.attachView(this)
    }

    /**
     * Only the two arrow images have this activity as their click listener.
     */
    override fun onClick(v: View) {
        if (v == iv_previous) {
            previous()
        } else if (v == iv_next) {
            next()
        }
    }

    /**
     * 向前滑
     */
    fun previous() {
        // Stops at page 0, so repeated presses on the first page do nothing.
        mIndex--
        if (mIndex < 0) {
            mIndex = 0
        }
        viewpager.currentItem = mIndex
    }

    /**
     * 向后滑
     */
    fun next() {
        // Does nothing before a layout exists. Otherwise it clamps at the last page: with maxIndex
        // 3 and mIndex 2, the increment gives 3, which is clamped back to 2.
        if (maxIndex == 0) return
        mIndex++
        if (mIndex > maxIndex - 1) {
            mIndex = maxIndex - 1
        }
        viewpager.currentItem = mIndex
    }

    /**
     * Arrow states for three pages: the previous arrow is disabled on page 0, the next arrow on
     * page 2, and both are enabled on page 1.
     */
    fun showTabBtn() {
        when (mIndex) {
            0 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_not_click)
                iv_next.setImageResource(R.mipmap.ic_next_click)
                iv_previous.isClickable = false
                iv_next.isClickable = true
            }
            1 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_click)
                iv_next.setImageResource(R.mipmap.ic_next_click)
                iv_previous.isClickable = true
                iv_next.isClickable = true
            }

            2 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_click)
                iv_next.setImageResource(R.mipmap.ic_next_not_click)
                iv_previous.isClickable = true
                iv_next.isClickable = false
            }
        }
    }

    /**
     * Arrow states for two pages: the previous arrow is disabled on page 0 and the next arrow on
     * page 1. Any other mIndex leaves the arrows unchanged.
     */
    fun showTabBtn2() {
        when (mIndex) {
            0 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_not_click)
                iv_next.setImageResource(R.mipmap.ic_next_click)
                iv_previous.isClickable = false
                iv_next.isClickable = true
            }
            1 -> {
                iv_previous.setImageResource(R.mipmap.ic_previous_click)
                iv_next.setImageResource(R.mipmap.ic_next_not_click)
                iv_previous.isClickable = true
                iv_next.isClickable = false
            }
        }
    }

    /**
     * Layout that provides toolbar, viewpager, tablayout, tv_confirm and the arrow views used
     * throughout this activity.
     */
    override fun getContentViewId(): Int {
        return R.layout.activity_pdf
    }

}
