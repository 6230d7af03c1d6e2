/*
 * Shows a paged list of orders for one status code, with pull-to-refresh and load-more. After
 * injection attaches the presenter, initViews binds an adapter to the shared orderList. The
 * refresh and load-more listeners set page and ask the presenter for that page. The presenter
 * answers through getOrderListSuccess, which replaces the list for page 0 and appends for later
 * pages. The status code survives fragment recreation through the saved-state bundle.
 */
package com.garvonix.zhuling.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.net.MessageEvent
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.OrderList
import com.garvonix.zhuling.pojo.SignOrderVo
import com.garvonix.zhuling.ui.adapter.OrderAllAdapter
import com.garvonix.zhuling.ui.mvpview.OrderAllFragmentMvpView
import com.garvonix.zhuling.ui.presenter.OrderAllFragmentPresenter
import kotlinx.android.synthetic.main.fragment_inquiry_all.*
import javax.inject.Inject

/**
 * status is sent with every getOrderList request; after recreation it comes from saved state
 * instead of the constructor.
 */
class OrderAllFragment(var status: Int = 0) : BaseOrderFragment(), OrderAllFragmentMvpView {

    @Inject
    lateinit var mPresenter: OrderAllFragmentPresenter

    lateinit var adapter: OrderAllAdapter
    /**
     * Zero-based page index; 0 is the only value that makes a result replace the list instead of
     * extending it.
     */
    var page: Int = 0
    /**
     * The adapter holds this same list object, so it must be changed in place rather than
     * reassigned.
     */
    var orderList = ArrayList<OrderList>()


    /**
     * autoRefresh runs the refresh listener, so the list reloads from page 0.
     */
    override fun onSignRefresh(it: SignOrderVo) {
        refresh.autoRefresh()
    }

    override fun onRefresh() {
        refresh.autoRefresh()
    }

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }



    override fun getOrderListSuccess(it: List<OrderList>) {
        // Example: a page-0 result of 10 orders replaces everything; a page-2 result of 10 orders
        // grows the list from 20 to 30.
        if (page==0){
            orderList.clear()
        }
        orderList.addAll(it)
        adapter.notifyDataSetChanged()
    }



    override fun getContentViewId(): Int = R.layout.fragment_inquiry_all


    override fun initViews() {
        setUpLoadingArea(refresh)
        recyclerview.layoutManager = LinearLayoutManager(context)
        adapter = OrderAllAdapter(orderList, mPresenter)
        recyclerview.adapter = adapter

        refresh.setOnRefreshListener {
            page = 0
            mPresenter.getOrderList(status, page)
            // The refresh indicator stops as soon as the request is sent, not when data arrives.
            it.finishRefresh(true)
        }

        refresh.setOnLoadMoreListener {
            // The page number rises before the request, so the first load-more after page 0 asks
            // for page 1.
            page++
            mPresenter.getOrderList(status, page)
            it.finishLoadMore(true)
        }
    }

    override fun loadData() {
        mPresenter.getOrderList(status, page)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // If the key is missing, the current status is kept.
            status = savedInstanceState.getInt("order_all_status", status)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("order_all_status", status)
    }

    override fun onReload(view: View) {
        // Posts a string event on the app bus, then closes the host activity.
        GenApp.bus.post(MessageEvent("订单空"))
        activity?.finish()
    }
}
