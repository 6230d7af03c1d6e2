/*
 * Shows one supplier shop's profile. initViews sends the "shopId" extra to the presenter's
 * getSupplier, and the presenter calls initInfo with the result, which fills the text views.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ShopInfoVo
import com.garvonix.zhuling.ui.mvpview.ShopDetailsMvpView
import com.garvonix.zhuling.ui.presenter.ShopDetailsPresenter
import com.garvonix.zhuling.widget.DateFormatter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_shop_details.*

class ShopDetailsActivity : BaseActivity(), ShopDetailsMvpView {
    @Inject
    lateinit var mPresenter: ShopDetailsPresenter
    override fun initInfo(data: ShopInfoVo) {
        tv_shop_name.text = data.name
        tv_content.text = data.introduce
        // range is a 1-based index into ranges, so "2" selects 木业 and "3" selects 竹业、木业; null
        // shows an empty label.
        tv_scope_business.text = if (data.range != null) ranges[data.range.toInt() - 1] else ""
        tv_main_business.text = data.mainBusiness
        // joinTime is converted to Long before DateFormatter.getShortTime2 formats it; null shows
        // empty.
        tv_join_time.text = if (data.joinTime == null)"" else DateFormatter.getShortTime2(data.joinTime.toLong())
        tv_home.text = data.province + " " + data.city + " " + data.area
    }

    override fun onClick(v: View?) {
    }

    override fun initViews() {
        ofLoadingArea(nsv)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "店铺详情"

        // Without the extra the id defaults to 0, which is still sent to the presenter.
        var id = intent.getIntExtra("shopId", 0)
        mPresenter.getSupplier(id)
    }

    // The order matches range codes 1 to 3 used in initInfo.
    var ranges = arrayListOf<String>("竹业", "木业", "竹业、木业")
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_shop_details
    }
}
