/*
 * Shows one supplier's goods in a two-column grid that can be searched by keyword and sorted by
 * time or price, with pull-to-refresh and paging. initViews reads the supplier from the intent,
 * wires every control and starts the first load. Each trigger (IME search, sort tap, refresh, load
 * more) first changes the shared page, search, type and ad fields and then calls loadData, which
 * hands them to the presenter. Results come back through searchSuccess. That method replaces the
 * list for page 0 and appends to it otherwise. onActivityInject must attach the presenter before
 * loadData can run.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Typeface
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.adapter.StaggeredGridAllAdapter
import com.garvonix.zhuling.ui.mvpview.SearchResultsMvpView
import com.garvonix.zhuling.ui.presenter.SearchResultsPresenter
import com.garvonix.zhuling.widget.decoration.SpaceItemDecoration
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_shop_search_goods.*

import javax.inject.Inject

class ShopSearchGoodsActivity : BaseActivity() , SearchResultsMvpView, TextView.OnEditorActionListener {

    override fun getContentViewId(): Int = R.layout.activity_shop_search_goods

    override fun initStatusBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, ofColor(this,R.color.white), 0)
    }

    //商品展示列表
    lateinit var adapter: StaggeredGridAllAdapter

    /**
     * Set in onActivityInject. Because it is lateinit, any use before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: SearchResultsPresenter

    //当前页数
    var page = 0

    //商家ID
    var supplierId = 0

    //搜索内容
    var search = ""

    //展示商品集合
    var commodityList: ArrayList<FirstCommodity> = ArrayList()

    //商家名称
    var supplierName = ""

    //排序类型 1 时间排序  2 价格排序
    var type = 1

    /**
     * Page 0 marks a fresh query (first load, refresh, new keyword or new sort), so old results
     * are dropped; any other page is appended. Example: if page 0 gave 10 items and page 1 gives
     * 10 more, the list holds 20. The empty view is judged on the whole list, so an empty later
     * page leaves the content showing.
     */
    override fun searchSuccess(searchList: List<FirstCommodity>) {
        if (page == 0)
            commodityList.clear()
        commodityList.addAll(searchList)
        // The adapter holds this same list instance, which is changed in place, so it only needs
        // to be told to redraw.
        adapter.notifyDataSetChanged()

        if (commodityList.isEmpty()){
            ll_empty.visibility = View.VISIBLE
            ll_content.visibility = View.GONE
        }else{
            ll_empty.visibility = View.GONE
            ll_content.visibility = View.VISIBLE
        }

    }

    override fun initViews() {
        //获取商家的ID
        supplierId = intent.getIntExtra("supplierId",0)
        supplierName = intent.getStringExtra("supplierName")

        tv_supplier_name.text = supplierName

        iv_back.setOnClickListener { finish() }
        // The activity itself handles these three taps in onClick.
        ll_wood_time.setOnClickListener(this)
        tv_price_ascending.setOnClickListener(this)
        tv_price_descending.setOnClickListener(this)

        rl_search_result.layoutManager = GridLayoutManager(this, 2)
        // The span count passed to the decoration matches the grid's two columns.
        rl_search_result.addItemDecoration(SpaceItemDecoration(2, dp2px(this, 10f)))
        // Receives the very list object that searchSuccess mutates.
        adapter = StaggeredGridAllAdapter(commodityList, 1)
        rl_search_result.adapter = adapter

        et_search.setOnEditorActionListener(this)
        et_search.requestFocus()
        // search is still empty here, so the box starts blank and the first load sends an empty
        // keyword.
        et_search.setText(search)

        // This icon matches the starting state, ad = 0 (descending) and type = 1 (time).
        iv_wood_sort.setImageResource(R.mipmap.ic_descending)

        loadData()

        // Resetting page to 0 makes searchSuccess replace the list instead of appending.
        refresh.setOnRefreshListener { refreshLayout ->
            page = 0
            loadData()

            refreshLayout.finishRefresh(true)
        }
        // Requests the next page, whose results searchSuccess appends.
        refresh.setOnLoadMoreListener { refreshLayout ->
            ++page
            loadData()

            refreshLayout.finishLoadMore(true)
        }

        tv_contact.setOnClickListener {
            // The confirm callback places a call through CommonUtil.callPhone. The cancel callback
            // does nothing.
            CommonDialog(this, "0000-00000000",{
                CommonUtil.callPhone("0000-00000000",this)
            }, {}).show()
        }

        rl_shop.setOnClickListener {
            val bundle = Bundle()
            // The supplier id travels under the key "shopId", and rl_shop is passed as the view
            // for the start call.
            bundle.putInt("shopId",supplierId)
            cn.garberio.appcore.extention.startActivity(this,rl_shop,ShopDetailsActivity::class.java,bundle)

        }

    }

    /**
     * Returns true for every action, so the editor event is always consumed. Only the search
     * action reloads, and it keeps the current sort while resetting to page 0.
     */
    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            page = 0
            search = et_search.text.toString().trim()
            loadData()
        }
        return true
    }

    /**
     * 加载数据
     */
    fun loadData() {
        // Sends the current sort direction, sort type, page, keyword and supplier.
        mPresenter.search(ad, type, page, search, supplierId)
    }

    //排序方向 1 升序  0 降序
    var ad = 0
    /**
     * The time header toggles direction on each tap, while the two price labels set a fixed
     * direction. Example: after a tap on price ascending (ad = 1), a tap on time flips ad to 0 and
     * shows the descending icon. Each branch bolds the chosen label, greys the other two and
     * restarts at page 0.
     */
    override fun onClick(v: View) {
        if (v === ll_wood_time) {
            if (ad == 1) {
                ad = 0
                type = 1
                iv_wood_sort.setImageResource(R.mipmap.ic_descending)
            } else {
                ad = 1
                type = 1
                iv_wood_sort.setImageResource(R.mipmap.ic_ascending)
            }
            tv_wood_time.setTextColor(ofColor(this,R.color.black_33))
            tv_wood_time.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            tv_price_ascending.setTextColor(ofColor(this,R.color.black_99))
            tv_price_ascending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)


            tv_price_descending.setTextColor(ofColor(this,R.color.black_99))
            tv_price_descending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            page = 0
            loadData()

        } else if (v === tv_price_ascending) {
            ad = 1
            type = 2
            page = 0
            // During a price sort the time header shows the neutral icon.
            iv_wood_sort.setImageResource(R.mipmap.default_sort)

            tv_price_ascending.setTextColor(ofColor(this,R.color.black_33))
            tv_price_ascending.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            tv_wood_time.setTextColor(ofColor(this,R.color.black_99))
            tv_wood_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)


            tv_price_descending.setTextColor(ofColor(this,R.color.black_99))
            tv_price_descending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            loadData()
        } else if (v === tv_price_descending) {
            ad = 0
            type = 2
            page = 0
            iv_wood_sort.setImageResource(R.mipmap.default_sort)

            tv_price_descending.setTextColor(ofColor(this,R.color.black_33))
            tv_price_descending.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

            tv_wood_time.setTextColor(ofColor(this,R.color.black_99))
            tv_wood_time.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)


            tv_price_ascending.setTextColor(ofColor(this,R.color.black_99))
            tv_price_ascending.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)

            loadData()

        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        // Attaching the view is what lets the presenter deliver results to searchSuccess.
        mPresenter.attachView(this)
    }
}
