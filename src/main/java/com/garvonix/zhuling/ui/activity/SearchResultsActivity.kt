/*
 * Shows product search results in a two-column grid and lets the user change the query, the sort
 * order and the page. Every request goes through loadData, which passes the page, search, ad and
 * type fields to the injected presenter, so each handler sets those fields first. Results return
 * through searchSuccess, which replaces or extends the commodityList shared with the adapter and
 * switches between the content and empty layouts.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.UnderlineSpan
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.adapter.StaggeredGridAllAdapter
import com.garvonix.zhuling.ui.mvpview.SearchResultsMvpView
import com.garvonix.zhuling.ui.presenter.SearchResultsPresenter
import com.garvonix.zhuling.widget.decoration.SpaceItemDecoration

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_search_results.*

class SearchResultsActivity : BaseActivity(), SearchResultsMvpView, TextView.OnEditorActionListener {

    override fun getContentViewId(): Int
        = R.layout.activity_search_results

    @Inject
    lateinit var mPresenter: SearchResultsPresenter

    // Built over commodityList itself, so it sees list changes only after notifyDataSetChanged.
    lateinit var adapter: StaggeredGridAllAdapter

    // Zero-based page index sent with each request; 0 tells searchSuccess to discard earlier
    // results.
    var page = 0

    // Passed unchanged to the presenter; onClick sets it to 0 or 1, and the time control flips it
    // between the two.
    var ad = 0

    // Starts at 1; the time control keeps it at 1 and both price controls set it to 2.
    var type = 1

    var search = ""

    // Shared by reference with the adapter, so it is changed in place and never reassigned.
    var commodityList = arrayListOf<FirstCommodity>()
    override fun initStatusBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ofColor(R.color.white), 0)
    }

    override fun initViews() {
        iv_back.setOnClickListener { finish() }
        ll_wood_time.setOnClickListener(this)
        tv_price_ascending.setOnClickListener(this)
        tv_price_descending.setOnClickListener(this)

        val layoutManager = GridLayoutManager(this, 2)
        rl_search_result.layoutManager = layoutManager
        rl_search_result.addItemDecoration(SpaceItemDecoration(2, dp2px(this, 10f)))
        adapter = StaggeredGridAllAdapter(commodityList)
        rl_search_result.adapter = adapter

        et_search.setOnEditorActionListener(this)
        et_search.requestFocus()
        // The first query comes from the launching intent's "search" extra and is shown in the
        // field before the first load.
        search = intent.getStringExtra("search")
        et_search.setText(search)

        // Matches the starting state ad = 0, type = 1, the same icon the time control shows when
        // it sets ad back to 0.
        iv_wood_sort.setImageResource(R.mipmap.ic_descending)

        loadData()

        refresh.setOnRefreshListener {
            page = 0
            loadData()
            // Both finish calls run right after loadData returns, without waiting for
            // searchSuccess.
            it.finishRefresh(true)
        }
        refresh.setOnLoadMoreListener {
            // Incremented before loading so the next page is requested, and searchSuccess then
            // appends.
            page++
            loadData()
            it.finishLoadMore(true)
        }


        //暂无数据提示
        val emptyListSb = SpannableStringBuilder(
            "您寻找的商品还没上架\n您可以 发布求购 继续寻找"
        )
        // 14..20 covers the " 发布求购 " link text
        val clickableSpan = object : ClickableSpan() {

            override fun onClick(widget: View) {
                this@SearchResultsActivity.startActivity(tv_empty_tip, ReleaseForActivity::class.java)
            }
        }
        emptyListSb.setSpan(clickableSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        val emptyListUSpan = object : UnderlineSpan() {

            // Colors the link text and turns underlining off over the same range as the
            // ClickableSpan.
            override fun updateDrawState(ds: TextPaint) {
                ds.color = ofColor(R.color.blue_c9)
                ds.isUnderlineText = false
            }
        }
        emptyListSb.setSpan(emptyListUSpan, 14, 20, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        tv_empty_tip.text = emptyListSb
        tv_empty_tip.movementMethod = LinkMovementMethod.getInstance()
    }


    override fun searchSuccess(searchList: List<FirstCommodity>) {
        // For example, after two load-mores (page 2) new items are appended. The empty check runs
        // on the combined list, so an empty later page keeps the content view shown.
        if (page == 0) commodityList.clear()
        commodityList.addAll(searchList)
        adapter.notifyDataSetChanged()
        if (commodityList.isEmpty()) {
            ll_empty.visibility = View.VISIBLE
            ll_content.visibility = View.GONE
        } else {
            ll_empty.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
        }
    }

    // Returns true for every action, so the event is consumed even when it is not
    // IME_ACTION_SEARCH and nothing is loaded.
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            page = 0
            search = et_search.text.toString().trim()
            loadData()
        }
        return true
    }

    // Reads the fields at call time; the last argument is always null here.
    fun loadData() {
        mPresenter.search(ad, type, page, search, null)
    }

    override fun onClick(v: View?) {
        when (v) {
            ll_wood_time -> {
                // Toggle: ad 0 becomes 1 with the ascending icon, and a second tap returns it to 0
                // with the descending icon. Type is set to 1 either way, also when coming from a
                // price sort.
                if (ad == 1) {
                    ad = 0
                    type = 1
                    iv_wood_sort.setImageResource(R.mipmap.ic_descending)
                } else {
                    ad = 1
                    type = 1
                    iv_wood_sort.setImageResource(R.mipmap.ic_ascending)
                }
                // The selected control is drawn bold in black_33 and the other two normal in
                // black_99; each branch repeats this for its own control.
                tv_wood_time.setTextColor(ofColor(R.color.black_33))
                tv_wood_time.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_price_ascending.setTextColor(ofColor(R.color.black_99))
                tv_price_ascending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_price_descending.setTextColor(ofColor(R.color.black_99))
                tv_price_descending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                page = 0
                loadData()
            }
            tv_price_ascending -> {
                // The two price branches differ only in ad (1 or 0), and both reset the sort icon
                // to default_sort.
                ad = 1
                type = 2
                page = 0
                iv_wood_sort.setImageResource(R.mipmap.default_sort)
                tv_price_ascending.setTextColor(ofColor(R.color.black_33))
                tv_price_ascending.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_wood_time.setTextColor(ofColor(R.color.black_99))
                tv_wood_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_price_descending.setTextColor(ofColor(R.color.black_99))
                tv_price_descending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                loadData()
            }
            tv_price_descending -> {
                ad = 0
                type = 2
                page = 0
                iv_wood_sort.setImageResource(R.mipmap.default_sort)
                tv_price_descending.setTextColor(ofColor(R.color.black_33))
                tv_price_descending.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                tv_wood_time.setTextColor(ofColor(R.color.black_99))
                tv_wood_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                tv_price_ascending.setTextColor(ofColor(R.color.black_99))
                tv_price_ascending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                loadData()
            }
        }
    }

    // mPresenter is lateinit, so calling loadData before this injection throws
    // UninitializedPropertyAccessException. attachView then receives this activity as the
    // SearchResultsMvpView.
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }
}
