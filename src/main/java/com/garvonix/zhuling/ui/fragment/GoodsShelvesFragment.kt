/*
 * Shows a supplier's goods in a paged list and lets the user put each item on sale, take it off
 * sale or delete it. Pull-to-refresh and load-more set page and call loadData, which asks
 * GoodsSellPresenter for that page. The presenter returns rows through initList, which fills the
 * list that GoodsItemAdapter also holds. Row actions open a confirm dialog that calls the
 * presenter. Success callbacks post a bus event instead of reloading here.
 */
package com.garvonix.zhuling.ui.fragment

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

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
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import javax.inject.Inject

class GoodsShelvesFragment : BaseOrderFragment(), GoodsSellMvpView,View.OnClickListener {
    /**
     * Posts the shared refresh event on the app bus, so the reload is done by whatever subscribes
     * to that event string.
     */
    override fun onRefreshSuccess()  {
        GenApp.bus.post(MessageEvent("全部商品刷新"))
    }

    /**
     * isOnSale echoes the type passed to isOnSaleGood: 0 gives the take-down toast and any other
     * value the listing toast, and the same bus event follows either way.
     */
    override fun onRefreshOnSaleSuccess(isOnSale:Int) {
        if(isOnSale==0){
            ToastUtil.showShort("商品下架成功")
        }else{
            ToastUtil.showShort("商品上架成功")
        }
        GenApp.bus.post(MessageEvent("全部商品刷新"))
    }

    /**
     * Page 0 replaces the rows and later pages append. For example, after a refresh with page 0,
     * ten old rows are cleared before ten new ones are added, while load-more with page 1 grows
     * ten rows to twenty.
     */
    override fun initList(data: List<FirstCommodity>) {
        if(page==0){
            list.clear()
        }

        list.addAll(data)
        adapter.notifyDataSetChanged()
    }

    @Inject
    lateinit var mPresenter: GoodsSellPresenter

    /**
     * Zero-based page index sent to supplierSearch, reset to 0 by refresh and raised by load-more.
     */
    var page=0
    /**
     * The adapter keeps this same instance, so rows must be changed in place and the list never
     * reassigned.
     */
    var list=ArrayList<FirstCommodity>()

    /**
     * Created in initViews, so initList must not run before then.
     */
    lateinit var adapter: GoodsItemAdapter

    /**
     * Injection must come before attachView because mPresenter is lateinit.
     */
    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun initViews() {
        setUpLoadingArea(requireView().findViewById<SmartRefreshLayout>(R.id.refresh))
        requireView().findViewById<RecyclerView>(R.id.recyclerview).layoutManager=LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.recyclerview).addItemDecoration(ListItemFristDecoration(context?.dp2px(10f)!!))
        // The first callback gets a type and a position. Type 0 confirms a take-down and other
        // values a listing, and str serves as both the title verb and the confirm-button text.
        adapter=GoodsItemAdapter(list,
                {type, position ->
                    val str=if (type==0){"下架"}else{"上架"}
                    val title= "确定${str}该商品？"
                    Common2Dialog(context!!, title,
                            { mPresenter.isOnSaleGood(list[position].id.toString(),type) }, {},"取消",str).show()

                },{
                    // The delete callback gets the row position as it and reads list at confirm
                    // time.
                    Common2Dialog(context!!, "确定删除该商品？",
                            { mPresenter.delGood(list[it].id.toString()) }, {},"取消","删除").show()
                })

        requireView().findViewById<RecyclerView>(R.id.recyclerview).adapter=adapter

        //刷新
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnRefreshListener {
            page=0
            loadData()
            it.finishRefresh(true)
        }
        //分页
        requireView().findViewById<SmartRefreshLayout>(R.id.refresh).setOnLoadMoreListener {
            page++
            loadData()
            it.finishLoadMore(true)
        }


    }

    override fun onReload(view: View) {
        // Opens the new-goods screen rather than repeating the request.
        SchemeManager.jumpNewGoods(context!!,view)
    }

    /**
     * Reloads the first page like pull-to-refresh, but without the refresh layout's callbacks.
     */
    fun onRefresh() {
        page=0
        loadData()
    }

    override fun loadData() {
        mPresenter.supplierSearch(0,page)
    }
    override fun onClick(v: View?) {
        when (v?.id) {

        }
    }

    /**
     * This layout must contain the refresh and recyclerview ids that initViews looks up.
     */
    override fun getContentViewId() = R.layout.fragment_goods_list

}
