/*
 * Lists SeekVo records in a vertical list, filtered by the status given to the constructor, where
 * 0 means the request is sent with no status. The status survives recreation under
 * "buy_list_status" and is restored in onCreate. initViews builds the list and calls onRefresh.
 * The presenter answers through initInfo, which replaces the whole list. A close request from the
 * adapter goes to closeSeek. On success, closeSuccess shows a toast, posts a "求购刷新" event on the
 * app bus and opens BuyDetailsActivity for that id.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.SeekVo
import com.garvonix.zhuling.ui.activity.BuyDetailsActivity
import com.garvonix.zhuling.ui.activity.ReleaseForActivity
import com.garvonix.zhuling.ui.adapter.BuyItemAdapter
import com.garvonix.zhuling.ui.mvpview.BuyListMvpView
import com.garvonix.zhuling.ui.presenter.BuyListPresenter

import javax.inject.Inject

class BuyListFragment(var status: Int = 0) : BaseOrderFragment(), BuyListMvpView, View.OnClickListener {

    @Inject
    lateinit var mPresenter: BuyListPresenter
    lateinit var adapter: BuyItemAdapter
    var list = ArrayList<SeekVo>()

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }


    override fun initViews() {
        setUpLoadingArea(requireView().findViewById<RecyclerView>(R.id.recyclerView))
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            LinearLayoutManager(context)
        // The adapter's close callback passes the item id and the entered reason straight to the
        // presenter.
        adapter = BuyItemAdapter(list, { id, reason -> mPresenter.closeSeek(id, reason) })
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        // Loading starts here rather than in loadData, which is empty.
        onRefresh()
    }

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // When saved state lacks the key, the constructor value is kept.
        if (savedInstanceState != null) {
            status = savedInstanceState.getInt("buy_list_status", status)
        }
        // Status is restored first, so it is already in place when super.onCreate runs.
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("buy_list_status", status)
    }

    override fun initInfo(it: List<SeekVo>) {
        list.clear()
        list.addAll(it)
        adapter.notifyDataSetChanged()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_buy_list
    }

    /**
     * The parameter i is passed on as the "id" extra of the details screen.
     */
    override fun closeSuccess(i: Int) {
        ToastUtil.showShort("关闭成功")
        GenApp.bus.post(MessageEvent("求购刷新"))

        var bundle = Bundle()
        bundle.putInt("id", i)
        // The cast needs the fragment to be attached to an Activity host.
        CommonUtil.startActivity(
            context as Activity,
            requireView().findViewById<RecyclerView>(R.id.recyclerView),
            BuyDetailsActivity::class.java, bundle
        )

    }

    /**
     * Status 0 is sent as null, so that tab requests no status filter; any other value is sent
     * unchanged.
     */
    fun onRefresh() {
        if (status == 0) {
            mPresenter.getSeekList(null)
        } else {
            mPresenter.getSeekList(status)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * A reload from the loading area opens ReleaseForActivity instead of fetching the list again.
     */
    override fun onReload(view: View) {
        CommonUtil.startActivity(
            context as Activity,
            requireView().findViewById<RecyclerView>(R.id.recyclerView),
            ReleaseForActivity::class.java
        )
    }
}
