/*
 * Shows a paged, pull-to-refresh list of InquiryList items for GenApp.purchaserId, fetched through
 * one of two presenter calls chosen by status. Pull-to-refresh resets page to 0 and load-more
 * increments it, and both then call loadData. The presenter answers through inquiryListSuccess,
 * which replaces the list on page 0 and appends on later pages. The adapter holds inquiryList
 * itself, so the list is changed in place and the adapter is notified.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.InquiryDetails
import com.garvonix.zhuling.pojo.InquiryList
import com.garvonix.zhuling.ui.activity.ConfirmAgainInquiryActivity
import com.garvonix.zhuling.ui.adapter.InquiryAllAdapter
import com.garvonix.zhuling.ui.mvpview.InquiryAllFragmentMvpView
import com.garvonix.zhuling.ui.presenter.InquiryAllFragmentPresenter
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import kotlinx.android.synthetic.main.fragment_inquiry_all.*

import javax.inject.Inject

class InquiryAllFragment : BaseOrderFragment ,InquiryAllFragmentMvpView{
    /**
     * A value of 1 selects getInquiryList and any other value selects getQuoteList; the adapter
     * also receives it.
     */
    var status=0
    var type=0
    /**
     * Zero-based page index; a response arriving while it is 0 clears the list first.
     */
    var page = 0
    /**
     * The same instance is handed to the adapter, so it must not be reassigned.
     */
    var inquiryList = ArrayList<InquiryList>()
    lateinit var adapter: InquiryAllAdapter
    @Inject
    lateinit var mPresenter: InquiryAllFragmentPresenter
    /**
     * The no-arg form is used when the framework recreates the fragment; status and type then come
     * back from arguments in initViews.
     */
    constructor()
    constructor(status:Int,type:Int){
        this.status=status
        this.type=type
        val args = Bundle()
        args.putInt("status", status)
        args.putInt("type", type)
        // Stored in arguments so the values survive recreation through the no-arg constructor.
        arguments = args
    }
    override fun onRefresh() {
        refresh.autoRefresh()
    }

    override fun initViews() {
        arguments?.let {
            // Re-read from arguments, falling back to the current field values when a key is
            // absent.
            status = it.getInt("status", status)
            type = it.getInt("type", type)
        }
        setUpLoadingArea(refresh)
        val layoutManager = LinearLayoutManager(context)
        recyclerview.layoutManager = layoutManager
        adapter = InquiryAllAdapter(inquiryList,mPresenter,status)
        recyclerview.adapter = adapter
        refresh.setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(it: RefreshLayout) {
                page = 0
                loadData()
                // finishRefresh runs right after loadData returns, regardless of any response.
                it.finishRefresh(true)
            }
        })
        refresh.setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(it: RefreshLayout) {
                // Example: after a refresh page is 0, and two load-mores then request pages 1 and
                // 2, each appended to the list.
                page += 1
                loadData()
                it.finishLoadMore(true)
            }

        })

    }

    override fun onReload(view: View) {
        // Posts an event on the app bus and closes the host activity rather than reloading in
        // place.
        GenApp.bus.post(MessageEvent("订单空"))
        activity?.finish()
    }

    override fun loadData() {
        if(status==1){
            mPresenter.getInquiryList(GenApp.purchaserId,type,page)
        }else{
            mPresenter.getQuoteList(GenApp.purchaserId,type, page)
        }
    }

    override fun onFragmentInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }
    override fun inquiryListSuccess(it: List<InquiryList>) {
        Log.e("", "" + it)
        // If the same page arrives twice, its items are appended twice.
        if (page == 0) {
            inquiryList.clear()
        }
        inquiryList.addAll(it)
        adapter.notifyDataSetChanged()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_inquiry_all
    }

    override fun againInquiry(it: InquiryDetails) {
        val bundle = Bundle()
        bundle.putParcelable("inquiry", it)
        // The cast requires the fragment to be hosted by an Activity; the details travel under the
        // "inquiry" key.
        CommonUtil.startActivity(context as Activity, recyclerview, ConfirmAgainInquiryActivity::class.java, bundle)
    }
}
