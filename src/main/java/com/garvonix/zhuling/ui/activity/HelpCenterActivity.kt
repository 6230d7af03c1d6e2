/*
 * Shows help articles grouped into four category tabs. A tab click sets status, and getInfo
 * highlights that tab. getInfo then turns status and GenApp.type into a category code and asks the
 * presenter for the list. The presenter calls back initInfo, which refills the shared list and
 * refreshes the adapter. Tapping a row requests that item's detail by id. initDetails then opens
 * WebViewActivity with the item's content. The presenter is attached during injection, which must
 * happen before initViews calls getInfo.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.HelpItemVo
import com.garvonix.zhuling.ui.adapter.HelpCenterAdapter
import com.garvonix.zhuling.ui.mvpview.HelpCenterMvpView
import com.garvonix.zhuling.ui.presenter.HelpCenterPresenter
import kotlinx.android.synthetic.main.activity_help_center.*
import javax.inject.Inject

/**
 * 帮助中心
 */
class HelpCenterActivity : BaseActivity(),
    HelpCenterMvpView {
    /**
     * This field is set only by the inject call in onActivityInject, and using it before that
     * throws.
     */
    @Inject
    lateinit var mPresenter: HelpCenterPresenter
    lateinit var adapter: HelpCenterAdapter
    /**
     * Selects the tab, from 1 to 4. It starts at 1, so the first load shows the first tab.
     */
    var status = 1

    /**
     * The adapter holds this same list instance. initInfo mutates it in place so the adapter sees
     * the changes, and reassigning the field would break that link.
     */
    var list = arrayListOf<HelpItemVo>()

    override fun onActivityInject() {
        DaggerViewComponent
            .builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)

        // This call comes after inject because mPresenter is unset until injection runs.
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_help_center
    }

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.setText("帮助中心")

        recyclerview.layoutManager = LinearLayoutManager(this)
        // The click callback receives a row position and uses it to look up the item's id in list.
        adapter = HelpCenterAdapter(list, {
            mPresenter.getHelpDetail(list[it].id)
        })
        recyclerview.adapter = adapter

        common_problems.setOnClickListener(this)
        price_issue.setOnClickListener(this)
        contract_issues.setOnClickListener(this)
        order_problem.setOnClickListener(this)

        // Relabels the price tab when GenApp.type is 1 or 2. Any other value keeps the layout's
        // text.
        when(GenApp.type){
            1->tv_price_issue.setText("询价问题")
            2->tv_price_issue.setText("报价问题")
        }

        // Loads the default tab, status 1, on start.
        getInfo()
    }

    /**
     * Resets all four tabs to the unselected icon and grey text.
     */
    fun hidnInfo(){
        iv_common_problems.setImageResource(R.mipmap.ic_bg_unselect)
        tv_common_problems.setTextColor(ofColor(this, R.color.grey_aa))

        iv_price_issue.setImageResource(R.mipmap.ic_bg_unselect)
        tv_price_issue.setTextColor(ofColor(this, R.color.grey_aa))

        iv_contract_issues.setImageResource(R.mipmap.ic_bg_unselect)
        tv_contract_issues.setTextColor(ofColor(this, R.color.grey_aa))

        iv_order_problem.setImageResource(R.mipmap.ic_bg_unselect)
        tv_order_problem.setTextColor(ofColor(this, R.color.grey_aa))
    }

    /**
     * Maps status to a category code: 1 gives 1, 3 gives 4, and 4 gives 5. Status 2 gives 2 when
     * GenApp.type is 1 and 3 when it is 2. For example, type 2 with status 2 calls getHelpList(3,
     * 3).
     */
    fun getInfo(){
        var str = 0
        hidnInfo()
        when(status){
            1 -> {
                iv_common_problems.setImageResource(R.mipmap.ic_bg_select)
                tv_common_problems.setTextColor(ofColor(this, R.color.black_33))
                str = 1
            }
            2 -> {
                when(GenApp.type){
                    1-> str = 2
                    2-> str =3
                }
                iv_price_issue.setImageResource(R.mipmap.ic_bg_select)
                tv_price_issue.setTextColor(ofColor(this, R.color.black_33))
            }
            3 -> {
                str = 4
                iv_contract_issues.setImageResource(R.mipmap.ic_bg_select)
                tv_contract_issues.setTextColor(ofColor(this, R.color.black_33))
            }
            4 -> {
                str = 5
                iv_order_problem.setImageResource(R.mipmap.ic_bg_select)
                tv_order_problem.setTextColor(ofColor(this, R.color.black_33))
            }
        }

        // The second argument is 2 for type 1 and 3 for type 2. For any other GenApp.type, no
        // request is sent and the list keeps its old rows.
        when(GenApp.type){
            1-> mPresenter.getHelpList(str,2)
            2-> mPresenter.getHelpList(str,3)

        }
    }

    /**
     * Each tab stores its status and reloads the list. Clicks from other views are ignored.
     */
    override fun onClick(v: View?) {
        when(v){
            common_problems -> {
                status = 1
                getInfo()
            }
            price_issue -> {
                status = 2
                getInfo()
            }
            contract_issues -> {
                status = 3
                getInfo()
            }
            order_problem -> {
                status = 4
                getInfo()
            }
        }
    }

    /**
     * Replaces the rows instead of appending, so switching tabs shows only the new category.
     */
    override fun initInfo(it: List<HelpItemVo>) {
        list.clear()
        list.addAll(it)
        adapter.notifyDataSetChanged()
    }

    /**
     * Passes only the item's content under the key "data", with the recycler view used as the view
     * argument.
     */
    override fun initDetails(it: HelpItemVo) {
        val bundle = Bundle()
        bundle.putString("data",it.content)
        startActivity(this,
            recyclerview,
            WebViewActivity::class.java,
            bundle)
    }
}
