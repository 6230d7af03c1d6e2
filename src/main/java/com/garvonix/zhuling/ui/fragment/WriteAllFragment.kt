/*
 * Shows a pull-to-refresh list of contracts for one status, and cancels a contract only after a
 * confirmation dialog. Dagger fills mPresenter in onFragmentInject, and only then does the
 * fragment attach as the presenter's view. loadData turns GenApp.type into purchaser or seller ids
 * for the request. getContractsSuccess refills the list the adapter was built on, and status
 * survives recreation through the saved Bundle.
 */
package com.garvonix.zhuling.ui.fragment

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseOrderFragment

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.ui.adapter.WriteAllAdapter
import com.garvonix.zhuling.ui.mvpview.WriteAllFragmentMvpView
import com.garvonix.zhuling.ui.presenter.WriteAllFragmentPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener

import javax.inject.Inject

class WriteAllFragment(var status: Int = 0) : BaseOrderFragment(), WriteAllFragmentMvpView {
    @Inject
    lateinit var mPresenter: WriteAllFragmentPresenter
    /**
     * Assigned in initViews; getContractsSuccess reads it, so that callback must not run first or
     * the lateinit access throws.
     */
    lateinit var adapter: WriteAllAdapter
    /**
     * The same instance goes to the adapter and is indexed by the cancel dialog, so it is refilled
     * in place and never reassigned.
     */
    var list = ArrayList<ContractList>()
    override fun getContentViewId(): Int = R.layout.fragment_inquiry_all

    override fun onRefresh() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).autoRefresh()
    }

    override fun onFragmentInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // Must follow inject, since mPresenter is only assigned by the Dagger component.
        mPresenter.attachView(this)
    }

    override fun getContractsSuccess(contractList: List<ContractList>) {
        list.clear()
        list.addAll(contractList)
        adapter.notifyDataSetChanged()
    }

    override fun initViews() {
        setUpLoadingArea(requireView().findViewById(R.id.refresh))
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager =
            LinearLayoutManager(context)
        // The click argument indexes list, so it must be a valid row position; context!! throws if
        // the fragment is detached when the row is clicked.
        adapter = WriteAllAdapter(list) {
            CommonDialog(context!!,
                "是否撤销签约？",
                { mPresenter.cancelContract(list[it].id) },
                { }).show()
        }
        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter = adapter

        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setEnableLoadMore(false)
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    loadData()
                    // Runs as soon as loadData returns, not when getContractsSuccess arrives.
                    it.finishRefresh(true)
                }
            })
    }

    override fun loadData() {
        val purchaserId: Int
        val sellerId:Int
        // Type 1 sends GenApp.purchaserId as the purchaser, 2 sends it as the seller, and anything
        // else sends zeros; e.g. type 2 with purchaserId 15 calls getContracts(0, 15, status).
        when (GenApp.type) {
          1->{
              purchaserId=GenApp.purchaserId
              sellerId=0
          }
          2->{
              sellerId=GenApp.purchaserId
              purchaserId=0
          }
            else ->{
                purchaserId=0
                sellerId=0
            }
        }
        mPresenter.getContracts(purchaserId, sellerId, status)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // The no-argument constructor used on recreation leaves status at 0, so the saved
            // value restores it before super.onCreate runs.
            status = savedInstanceState.getInt("write_all_status", status)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("write_all_status", status)
    }

}
