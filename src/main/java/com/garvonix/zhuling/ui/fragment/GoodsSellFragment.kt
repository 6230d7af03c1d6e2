/*
 * Shows a paged list of commodities and lets the user take each one off sale, put it on sale or
 * delete it. loadData asks the presenter for the current page, and the presenter hands results
 * back through initList, which fills the list shared with the adapter. Adapter callbacks open
 * confirmation dialogs whose confirm action calls the presenter. Success callbacks post a
 * MessageEvent on the app bus.
 */
package com.garvonix.zhuling.ui.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.adapter.GoodsItemAdapter
import com.garvonix.zhuling.ui.mvpview.GoodsSellMvpView
import com.garvonix.zhuling.ui.presenter.GoodsSellPresenter
import com.garvonix.zhuling.ui.utils.SchemeManager
import com.garvonix.zhuling.ui.widget.decoration.ListItemFristDecoration
import com.garvonix.zhuling.widget.dialog.Common2Dialog

import kotlinx.android.synthetic.main.fragment_goods_list.*

import javax.inject.Inject

class GoodsSellFragment : BaseOrderFragment(), GoodsSellMvpView, View.OnClickListener {

    override fun onRefreshSuccess() {
        GenApp.bus.post(MessageEvent("全部商品刷新"))
    }

    /**
     * A value of 0 shows the take-down toast and any other value shows the on-sale toast. Both
     * cases then post the same event as onRefreshSuccess.
     */
    override fun onRefreshOnSaleSuccess(isOnSale: Int) {
        if (isOnSale == 0) {
            ToastUtil.showShort("商品下架成功")
        }else{
            ToastUtil.showShort("商品上架成功")
        }
        GenApp.bus.post(MessageEvent("全部商品刷新"))
    }

    /**
     * Page 0 replaces the contents. Later pages append, so page 1 adds its items after page 0's
     * items.
     */
    override fun initList(data: List<FirstCommodity>) {
        if (page == 0) {
            this.list.clear()
        }
        this.list.addAll(data)
        adapter.notifyDataSetChanged()
    }

    /**
     * Injection must run before attachView, because mPresenter is lateinit and unset until inject.
     */
    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    lateinit var adapter: GoodsItemAdapter

    override fun initViews() {
        setUpLoadingArea(refresh)
        recyclerview.layoutManager = LinearLayoutManager(context)
        recyclerview.addItemDecoration(ListItemFristDecoration(context!!.dp2px(10f)))
        // State 0 labels the dialog as a take-down, and any other value as a put-on-sale. The same
        // state goes to isOnSaleGood. The item id is read from list at position only when
        // confirmed.
        adapter = GoodsItemAdapter(list,{ state, position ->
            val state2 = if (state == 0) {
                "下架"
            } else {
                "上架"
            }
            Common2Dialog(context!!, "确定$state2" + "该商品？", { mPresenter.isOnSaleGood(list[position].id.toString(),state) }, {  }, "取消", state2).show()
        },{position ->
            Common2Dialog(context!!, "确定删除该商品？", { mPresenter.delGood(list[position].id.toString()) }, {  }, "取消", "删除").show()
        })
        recyclerview.adapter = adapter
        refresh.setOnRefreshListener {
            page = 0
            loadData()
            // The refresh is marked finished right away, not when the presenter answers.
            it.finishRefresh(true)
        }
        refresh.setOnLoadMoreListener {
            // Incremented before loading, so loadData requests the next page.
            page++
            loadData()
            it.finishLoadMore(true)
        }
    }

    override fun onReload(view: View) {
        SchemeManager.jumpNewGoods(context!!,view)
    }

    /**
     * Zero-based page index shared by refresh, load-more and loadData.
     */
    var page = 0

    fun onRefresh() {
        page = 0
        loadData()
    }

    override fun loadData() {
        mPresenter.supplierSearch(1,page)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        }
    }

    /** MVP **/

    @Inject
    lateinit var mPresenter: GoodsSellPresenter

    override fun getContentViewId(): Int = R.layout.fragment_goods_list

    /**
     * This same instance is given to the adapter, so it is changed in place and never reassigned.
     */
    var list: ArrayList<FirstCommodity> = arrayListOf()

}
