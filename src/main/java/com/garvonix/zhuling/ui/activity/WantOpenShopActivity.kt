/*
 * Runs the shop-opening application screen. When the screen starts, it asks the presenter for the
 * user's current application, and onInfo picks one of three results: show the form, show the
 * failure panel, or go to the result page. Tapping tv_determine checks the input and sends it to
 * the presenter. The presenter then calls onSuccess or onFail, and each of these opens
 * ResultContentPageActivity with a status of 0 or 1 and closes this screen. onActivityInject must
 * inject and attach mPresenter before initViews uses it, or the lateinit field throws.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ShopApplyVo
import com.garvonix.zhuling.ui.mvpview.WantOpenShopMvpView
import com.garvonix.zhuling.ui.presenter.WantOpenShopPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_want_open_shop.*

class WantOpenShopActivity : BaseActivity(), WantOpenShopMvpView {

    @Inject
    lateinit var mPresenter: WantOpenShopPresenter

    // Status 0 shows the empty form, 1 or 2 means an application already exists and sends the user
    // to the waiting result page, and 3 shows the failure panel. Any other value leaves the screen
    // as it is.
    override fun onInfo(data: ShopApplyVo) {
        val status = data.status
        when (status) {
            0 -> {
                tv_title.text = "我要开店"
                nsv_content.visibility = View.VISIBLE
                rl_fail.visibility = View.GONE
            }
            1,2 -> {
                val bundle = Bundle()
                bundle.putInt("status", 0)
                bundle.putString("content", "已提交开店申请，请耐心等待系统审核")
                startActivity(this, tv_determine, ResultContentPageActivity::class.java, bundle)
                // Closing this screen means Back from the result page does not return to a form
                // that has already been submitted.
                finish()
            }
            3 -> {
                tv_title.text = "提交失败"
                nsv_content.visibility = View.GONE
                rl_fail.visibility = View.VISIBLE

            }
        }
    }

    // Uses result status 1, while the success and pending cases use 0.
    override fun onFail() {
        val bundle = Bundle()
        bundle.putInt("status", 1)
        bundle.putString("content", "提交失败")
        startActivity(this, tv_determine, ResultContentPageActivity::class.java, bundle)
        finish()
    }

    override fun onSuccess() {

        val bundle = Bundle()
        bundle.putInt("status", 0)
        bundle.putString("content", "已提交开店申请，请耐心等待系统审核")
        startActivity(this, tv_determine, ResultContentPageActivity::class.java, bundle)
        finish()
    }

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "我要开店"

        tv_determine.setOnClickListener(this)
        tv_free_consultation.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        mPresenter.getApplySupplier()
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId() = R.layout.activity_want_open_shop

    override fun onClick(v: View?) {
        when (v) {
            tv_determine -> {
                val name = et_name.text.toString().trim()
                val phone = et_phone.text.toString().trim()
                val companyName = et_company_name.text.toString().trim()
                val coName = et_co_name.text.toString().trim()
                // Only name and phone are required. Company name and coName may be empty and are
                // passed on as empty strings.
                if (name.isEmpty()){
                    ToastUtil.showShort("请输入姓名")
                    return
                }
                if (phone.isEmpty()){
                    ToastUtil.showShort("请输入手机号")
                    return
                }
                // The argument order is companyName, name, phone, coName, which differs from the
                // order the fields are read above.
                mPresenter.applySupplier(companyName,name,phone,coName)

            }
            // The first callback places the call to the number shown. The second callback does
            // nothing.
            tv_free_consultation -> {
                CommonDialog(this,
                    "000-00000000",
                    { CommonUtil.callPhone("000-00000000",this) },
                    {}).show()
            }
            // The retry button on the failure panel only switches back to the form and sends no
            // request itself.
            tv_submit -> {
                tv_title.text = "我要开店"
                nsv_content.visibility = View.VISIBLE
                rl_fail.visibility = View.GONE

            }
        }
    }


}
