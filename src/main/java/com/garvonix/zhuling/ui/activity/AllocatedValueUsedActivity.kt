/*
 * Shows a read-only list of quota log entries, either used core value or used allocated value,
 * depending on the "type" extra. initViews sets the title, binds the adapter and asks the
 * presenter for the matching log. The result arrives in initList, which refills the shared list
 * and refreshes the adapter.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.QuotaListVo
import com.garvonix.zhuling.ui.adapter.AllocatedUsedAdapter
import com.garvonix.zhuling.ui.mvpview.AllocatedValueUsedMvpView
import com.garvonix.zhuling.ui.presenter.AllocatedValueUsedPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_allocated_value_used.*

class AllocatedValueUsedActivity : BaseActivity() , AllocatedValueUsedMvpView {

    @Inject
    lateinit var mPresenter: AllocatedValueUsedPresenter

    // The lazy adapter is built over this same list instance, so updates must change it in place
    // rather than assign a new list.
    private val list = ArrayList<QuotaListVo>()

    private val adapter: AllocatedUsedAdapter by lazy {
        AllocatedUsedAdapter(list)
    }

    //type 1是显示核心值，否则显示分配值
    private var type = 1

    override fun getContentViewId(): Int {
        return R.layout.activity_allocated_value_used
    }

    override fun initViews() {
        ofLoadingArea(recycler)

        tb_career.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_career.setNavigationOnClickListener {
            onBackPressed()
        }

        // The default of 1 means a missing extra shows core values. The query flag is reversed:
        // type 1 calls getQuotaLog(0, 0), and any other type calls getQuotaLog(1, 0). The second
        // argument is 0 in both cases.
        type = intent.getIntExtra("type", 1)
        if (type == 1) tv_career_title.text = "已用核心值" else tv_career_title.text = "已用分配值"
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
        adapter.notifyDataSetChanged()
        if (type == 1) {
            //已用核心值
            mPresenter.getQuotaLog(0, 0)
        } else {
            //已用分配值
            mPresenter.getQuotaLog(1, 0)
        }
    }

    override fun onClick(v: View?) {
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build().inject(this)
        mPresenter.attachView(this)
    }

    // Clearing first means each result replaces the previous rows instead of adding to them. An
    // empty result leaves the recycler empty.
    override fun initList(it: List<QuotaListVo>) {
        list.clear()
        list.addAll(it)
        adapter.notifyDataSetChanged()
    }
}
