/*
 * Lets the user name a new goods unit and saves it through the injected NewUnitPresenter under
 * GenApp.purchaserId. Tapping the toolbar's right-hand text validates the name and calls
 * addGoodsUnit. onSuccess then shows a toast, posts a MessageEvent on GenApp.bus and finishes. The
 * list and refresh callbacks from NewUnitMvpView have empty bodies here.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil.showShort

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.UnitVo
import com.garvonix.zhuling.ui.mvpview.NewUnitMvpView
import com.garvonix.zhuling.ui.presenter.NewUnitPresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_add_unit.*

class AddUnitActivity : BaseActivity(), NewUnitMvpView {
    @Inject
    lateinit var mPresenter: NewUnitPresenter

    override fun onSuccess() {
        showShort("新增单位成功")
        // Subscribers on the shared GenApp.bus receive this event, which carries the same text as
        // the toast, so they can react to the new unit after this screen closes.
        GenApp.bus.post(MessageEvent("新增单位成功"))
        finish()
    }

    override fun initList(data: MutableList<UnitVo>) {
    }

    override fun onRefresh() {
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_add_unit
    }

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "添加单位"
        // The right-hand toolbar text acts as the save button; its click goes to this activity's
        // onClick.
        tv_right.text = "保存"
        tv_right.setOnClickListener(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        // Compares the view by identity, so only the right-hand text triggers a save. A name made
        // only of spaces trims to empty and is rejected before any presenter call.
        if (v == tv_right) {
            val name = et_unit_name.text.toString().trim()
            if (name.isEmpty()) {
                showShort("请输入单位名称")
                return
            }
            mPresenter.addGoodsUnit(name, GenApp.purchaserId)
        }
    }

}
