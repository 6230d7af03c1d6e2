/*
 * Shows one tab of a paged demand list, and the constructor's type picks the status filter sent to
 * the presenter. Refresh sets page back to 0 and load-more raises it by one, then both call
 * loadData. Results come back through initList, which replaces or extends initiateList depending
 * on page. type is saved and restored across recreation, and a successful cancel posts an event on
 * GenApp.bus instead of reloading here.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageDataEvent
import cn.garberio.appcore.util.net.NetWorkUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity
import com.garvonix.zhuling.ui.adapter.NeedListItemAdapter
import com.garvonix.zhuling.ui.mvpview.MineNeedListMvpView
import com.garvonix.zhuling.ui.presenter.MineNeedListPresenter
import com.garvonix.zhuling.ui.widget.decoration.ListItemFristDecoration
import kotlinx.android.synthetic.main.fragment_initiate_item_order.*
import javax.inject.Inject

class NeedListItemFragment(var type: Int = 0) : BaseOrderFragment(), MineNeedListMvpView {

    @Inject
    lateinit var mPresenter: MineNeedListPresenter
    var initiateList = ArrayList<DemanBean>()
    lateinit var adapter: NeedListItemAdapter
    /**
     * The page index starts at 0. A value of 0 marks the next result as a fresh first page.
     */
    var page = 0


    override fun getContentViewId(): Int {
        return R.layout.fragment_initiate_item_order
    }

    override fun initViews() {

        setUpLoadingArea(refresh)
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerview.layoutManager = linearLayoutManager
        adapter = NeedListItemAdapter(initiateList, mPresenter)
        recyclerview.adapter = adapter
        recyclerview.addItemDecoration(ListItemFristDecoration(context!!.dp2px(10f)))
        refresh.setOnRefreshListener {
            page = 0
            loadData()
            // Refresh and load-more are finished straight after the request is sent. They don't
            // wait for initList.
            it.finishRefresh(true)
        }
        refresh.setOnLoadMoreListener {
            page++
            loadData()
            it.finishLoadMore(true)

        }
    }

    /**
     * When NetWorkUtil reports no connection, this reloads from page 0. Otherwise it opens
     * ConsigneeDemandActivity, passing type 0 when GenApp.type is 1 and type 1 otherwise, then
     * finishes the host activity.
     */
    override fun onReload(view: View) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            page = 0
            loadData()
        } else {
            val bundle = Bundle()
            if (GenApp.type == 1)
                bundle.putInt("type", 0)
            else bundle.putInt("type", 1)
            CommonUtil.startActivity(
                context as Activity,
                refresh,
                ConsigneeDemandActivity::class.java,
                bundle
            )
            activity?.finish()
        }
    }

    /**
     * Any type outside 0 to 5 sends no request, so the list stays as it is.
     */
    override fun loadData() {
        // 第一个标签不限状态，其余标签依次对应状态 0-4
        when (type) {
            0 -> mPresenter.getDemandList(null, page)
            1 -> mPresenter.getDemandList(0, page)
            2 -> mPresenter.getDemandList(1, page)
            3 -> mPresenter.getDemandList(2, page)
            4 -> mPresenter.getDemandList(3, page)
            5 -> mPresenter.getDemandList(4, page)
        }
    }

    /**
     * The system may rebuild this fragment with the default constructor, so type would fall back
     * to 0. Reading the saved value before super.onCreate puts the right tab back in place.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("need_list_item_type", type)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("need_list_item_type", type)
    }

    /**
     * This does the same as the pull-to-refresh listener, but it never finishes the refresh
     * indicator.
     */
    fun onRefresh() {
        page = 0
        loadData()
    }

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun initList(it: List<DemanBean>) {
        // If page is 0, the list is replaced. If the user has loaded more up to page 2, the items
        // from page 2 are added after the earlier ones.
        if (page == 0) {
            //刷新
            initiateList.clear()
        }
        initiateList.addAll(it)
        adapter.notifyDataSetChanged()
    }

    override fun cancelSuccess() {
        // This posts a need_list_refresh event with an empty payload, instead of calling loadData
        // directly.
        GenApp.bus.post(MessageDataEvent("need_list_refresh", ""))
    }
}
