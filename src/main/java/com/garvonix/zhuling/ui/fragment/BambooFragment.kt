/*
 * Shows one category's FirstCommodity items in a two-column grid, and fetches them a page at a
 * time through the injected presenter using the current ad, type, cateId and page. Results come
 * back in getBambooListSuccess, which replaces the grid's list on page 0 and appends to it on
 * later pages. Pull-to-refresh resets page to 0, and load-more increments it. Each of the three
 * sort headers resets page, restyles the headers and reloads. The presenter must be attached in
 * onFragmentInject before initViews issues the first request.
 */
package com.garvonix.zhuling.ui.fragment

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.ui.base.BaseFragment

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.adapter.StaggeredGridAllAdapter
import com.garvonix.zhuling.ui.mvpview.BambooFragmentMvpView
import com.garvonix.zhuling.ui.presenter.BambooFragmentPresenter
import com.garvonix.zhuling.widget.decoration.SpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import javax.inject.Inject

class BambooFragment : BaseFragment(), BambooFragmentMvpView, View.OnClickListener {

    @Inject
    lateinit var mPresenter: BambooFragmentPresenter

    /**
     * Filled from the "cateId" argument in initViews and written to saved state under the same
     * key. It is the third argument of every getBambooList call.
     */
    var cateId = 0

    /**
     * Only the time header toggles this; the price headers set it directly to 0 or 1.
     */
    var ad = 0  //0,降序；1,升序
    /**
     * Starts at 1 and is set back to 1 by the time header; either price header sets it to 2.
     */
    var type = 1

    /**
     * Zero-based page index; 0 is the only value that makes getBambooListSuccess discard the old
     * items.
     */
    var page = 0

    lateinit var staggeredGridAllAdapter: StaggeredGridAllAdapter
    /**
     * Handed to the adapter at construction and afterwards only changed in place, each change
     * followed by notifyDataSetChanged.
     */
    var data = ArrayList<FirstCommodity>()

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    /**
     * For example, after loading pages 0 to 2 a refresh sets page to 0, so the reply replaces all
     * items. A load-more sets page to 3, so the reply is appended. An empty reply on page 0 leaves
     * the grid empty.
     */
    override fun getBambooListSuccess(searchResult: List<FirstCommodity>) {
        if (page == 0) {
            data.clear()
        }
        data.addAll(searchResult)
        staggeredGridAllAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("cateId", cateId)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (savedInstanceState != null) {
            // Falls back to 0 when the key is absent.
            cateId = savedInstanceState.getInt("cateId", 0)
        }
    }

    override fun initViews() {
        // A missing arguments bundle throws; a bundle without "cateId" gives 0.
        cateId = arguments?.getInt("cateId", 0) ?: throw NullPointerException()
        val refresh = requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
        setUpLoadingArea(refresh)
        val gridLayoutManager =
            GridLayoutManager(context, 2)
        requireView().findViewById<RecyclerView>(R.id.rl_fragmentbamboo).layoutManager =
            gridLayoutManager
        // The 2 passed here matches the two-column span count of the layout manager above.
        requireView().findViewById<RecyclerView>(R.id.rl_fragmentbamboo).addItemDecoration(
            SpaceItemDecoration(
                2,
                dp2px(context ?: throw NullPointerException(), 10f)
            )
        )
        staggeredGridAllAdapter = StaggeredGridAllAdapter(data, 0)
        requireView().findViewById<RecyclerView>(R.id.rl_fragmentbamboo).adapter =
            staggeredGridAllAdapter
        requireView().findViewById<LinearLayout>(R.id.ll_wood_time).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_price_ascending).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_price_descending).setOnClickListener(this)

        // The refresh indicator is closed right after the request is issued, without waiting for
        // getBambooListSuccess.
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page = 0
            loadData()
            it.finishRefresh(true)
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // Incremented before loading, so from page 0 the next request asks for page 1.
            page++
            loadData()
            it.finishLoadMore(true)
        }
        // The descending icon matches the starting value ad = 0.
        requireView().findViewById<ImageView>(R.id.iv_wood_sort).setImageResource(R.mipmap.ic_descending)
        loadData()
    }

    fun loadData() {
        // Arguments go in the order ad, type, cateId, page; callers set page before calling.
        mPresenter.getBambooList(ad, type, cateId, page)

    }

    /**
     * Every branch marks its own header black_33 and bold, sets the other two to black_99 and
     * normal, and restarts at page 0 before loading.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            //按照价格降序排列
            R.id.tv_price_descending -> {
                ad = 0
                type = 2
                page = 0
                // The price sorts replace the time header's direction arrow with the neutral
                // default_sort icon.
                requireView().findViewById<ImageView>(R.id.iv_wood_sort).setImageResource(R.mipmap.default_sort)
                requireView().findViewById<TextView>(R.id.tv_price_descending)
                    .setTextColor(ofColor(context ?: throw NullPointerException(), R.color.black_33))
                requireView().findViewById<TextView>(R.id.tv_price_descending).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                requireView().findViewById<TextView>(R.id.tv_wood_time)
                    .setTextColor(ofColor(context ?: throw NullPointerException(), R.color.black_99))
                requireView().findViewById<TextView>(R.id.tv_wood_time).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                requireView().findViewById<TextView>(R.id.tv_price_ascending).setTextColor(
                    ofColor(
                        context ?: throw NullPointerException(),
                        R.color.black_99
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_price_ascending).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                loadData()
            }
            //按照价格升序排列
            R.id.tv_price_ascending -> {
                ad = 1
                type = 2
                page = 0
                requireView().findViewById<ImageView>(R.id.iv_wood_sort).setImageResource(R.mipmap.default_sort)
                requireView().findViewById<TextView>(R.id.tv_price_ascending)
                    .setTextColor(ofColor(context ?: throw NullPointerException(), R.color.black_33))
                requireView().findViewById<TextView>(R.id.tv_price_ascending).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                requireView().findViewById<TextView>(R.id.tv_wood_time)
                    .setTextColor(ofColor(context ?: throw NullPointerException(), R.color.black_99))
                requireView().findViewById<TextView>(R.id.tv_wood_time).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                requireView().findViewById<TextView>(R.id.tv_price_descending).setTextColor(
                    ofColor(
                        context ?: throw NullPointerException(),
                        R.color.black_99
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_price_descending).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                loadData()
            }
            //按照最新排列
            R.id.ll_wood_time -> {
                type = 1
                // Tapping the time header flips the direction. From the start (ad = 0) the first
                // tap gives ad = 1 with the ascending icon. After price-ascending has set ad = 1,
                // a tap gives ad = 0 with the descending icon.
                if (ad == 1) {
                    ad = 0
                    requireView().findViewById<ImageView>(R.id.iv_wood_sort).setImageResource(R.mipmap.ic_descending)
                } else {
                    ad = 1
                    requireView().findViewById<ImageView>(R.id.iv_wood_sort).setImageResource(R.mipmap.ic_ascending)
                }
                requireView().findViewById<TextView>(R.id.tv_wood_time)
                    .setTextColor(ofColor(context ?: throw NullPointerException(), R.color.black_33))
                requireView().findViewById<TextView>(R.id.tv_wood_time).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.BOLD
                    )
                requireView().findViewById<TextView>(R.id.tv_price_ascending)
                    .setTextColor(ofColor(context ?: throw NullPointerException(), R.color.black_99))
                requireView().findViewById<TextView>(R.id.tv_price_ascending).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                requireView().findViewById<TextView>(R.id.tv_price_descending).setTextColor(
                    ofColor(
                        context ?: throw NullPointerException(),
                        R.color.black_99
                    )
                )
                requireView().findViewById<TextView>(R.id.tv_price_descending).typeface =
                    Typeface.defaultFromStyle(
                        Typeface.NORMAL
                    )
                // The page is reset after the toggle, so the new order is fetched from the first
                // page.
                page = 0
                loadData()
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_bamboo
    }


}
