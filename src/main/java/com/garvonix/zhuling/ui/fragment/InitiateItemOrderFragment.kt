/*
 * Shows a paged list of demand orders for the current user, filtered by this fragment's status and
 * type. Every load path calls InitiateOrderFragmentPresenter.getDemandOrderList with GenApp.sUid,
 * status, type and page. Results come back through initListSuccess into initiateList, which the
 * adapter shares. Refresh requests from the view are sent as a bus event. type and status are
 * written to and read from the saved instance state, so they are kept when the fragment is
 * recreated.
 */
package com.garvonix.zhuling.ui.fragment

import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.net.MessageEvent

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.ui.adapter.OrderInitiateItemAdapter
import com.garvonix.zhuling.ui.mvpview.InitiateOrderFragmentMvpView
import com.garvonix.zhuling.ui.presenter.InitiateOrderFragmentPresenter
import com.garvonix.zhuling.ui.widget.decoration.ListItemFristDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import javax.inject.Inject

/**
 * type and status are fixed per instance and sent with every order-list request.
 */
class InitiateItemOrderFragment(var type:Int=0, var status:Int=0) :
        BaseOrderFragment(), InitiateOrderFragmentMvpView {
    /**
     * Posts the order-list refresh event on the app bus rather than reloading here, so every
     * subscriber to that string reacts.
     */
    override fun onRefresh() {
        GenApp.bus.post(MessageEvent("订单列表刷新"))
    }

    override fun initViews() {
        //初始化加载视图
        setUpLoadingArea(requireView().findViewById<SmartRefreshLayout>(R.id.refresh))

        //配置线性布局
        var manager= LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager=manager

        //添加布局适配器
        adapter=OrderInitiateItemAdapter(initiateList,mPresenter)
        // The adapter gets both the shared list and the presenter, so row actions call the
        // presenter directly.
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter= adapter

        //添加分割线
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(ListItemFristDecoration(context?.dp2px(10f)!!))

        //刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            // Resetting to 0 makes initListSuccess clear the old rows.
            page=0
            loadData()
            it.finishRefresh(true)
        }
        //分页
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            // Moves to the next page, whose rows initListSuccess appends.
            page++
            loadData()
            it.finishLoadMore(true)
        }

    }


    /**
     * A retry after a failed load always starts again from the first page.
     */
    override fun onReload(view: View) {
        page=0
        mPresenter.getDemandOrderList(GenApp.sUid,status,type,page)
    }

    override fun loadData() {
        mPresenter.getDemandOrderList(GenApp.sUid,status,type,page)
    }

    /**
     * type and status are set from the bundle before super.onCreate runs. The getInt fallbacks
     * keep the current values when a key is absent, for example on first creation.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("initiate_item_order_type", type)
            status = savedInstanceState.getInt("initiate_item_order_status", status)
        }
        super.onCreate(savedInstanceState)
    }

    /**
     * These keys must match the ones read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("initiate_item_order_type", type)
        outState.putInt("initiate_item_order_status", status)
    }

    /**
     * Public entry that does the same first-page reload as onReload.
     */
    fun onRefreshData(){
        page=0
        mPresenter.getDemandOrderList(GenApp.sUid,status,type,page)
    }

    override fun getContentViewId() = R.layout.fragment_initiate_item_order


    /**
     * Zero-based page index, reset by refresh and reload and raised by load-more.
     */
    var page=0

    /**
     * Owned here and read by the adapter, so it is only ever cleared or appended to.
     */
    var initiateList=ArrayList<DemanBean>()

    lateinit var adapter:OrderInitiateItemAdapter


    @Inject
    lateinit var mPresenter:InitiateOrderFragmentPresenter

    /**
     * mPresenter is lateinit, so injection must come before attachView.
     */
    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Page 0 replaces the rows and later pages append. For example, refresh then load-more with
     * ten rows each leaves twenty rows.
     */
    override fun initListSuccess(it: List<DemanBean>) {
        if(page==0){
            initiateList.clear()
        }
        initiateList.addAll(it)
        adapter.notifyDataSetChanged()
    }


}
