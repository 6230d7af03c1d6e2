/*
 * Shows one forwarded message and, when its content area is tapped, opens the screen that matches
 * the message's target. The message arrives as a parcelable under the "data" extra; initViews
 * reads it and hands it to initData, which fills the text views and installs the tap handler. Most
 * target types open a screen directly, passing targetId under the key that screen reads. Types 14
 * and 15 instead ask the presenter, which answers through getResult or initQuota, and those pick
 * the screen from the returned state. The presenter must be injected and attached in
 * onActivityInject before such a tap.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.ui.mvpview.MessageCenterMvpView
import com.garvonix.zhuling.ui.presenter.MessageCenterPresenter
import com.garvonix.zhuling.widget.DateFormatter

import kotlinx.android.synthetic.main.activity_message_details.*

import javax.inject.Inject

class MessageDetailsActivity : BaseActivity(), MessageCenterMvpView {

    @Inject
    lateinit var mPresenter: MessageCenterPresenter

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "消息"
        // Assigning the extra to a non-null type makes Kotlin check it, so opening this screen
        // without a "data" extra throws here.
        val bean: ForwardNews = intent.getParcelableExtra("data")
        initData(bean)
    }

    fun initData(bean: ForwardNews) {
        tv_msg_title.text=bean.title
        // The created timestamp is shown through DateFormatter rather than as the raw value.
        tv_time.text=DateFormatter.getLongTime(bean.created)
        tv_content.text=bean.content
        // Open the screen matching the message's target type
        ll_content.setOnClickListener {
            // Types not listed, such as 10 or 11, do nothing on tap. Types 1 and 2 open the same
            // screen; only type 1 also adds "type" = 1.
            when(bean.targetType){
                1->{
                    val bundle = Bundle()
                    bundle.putInt("inquiryId", bean.targetId)
                    bundle.putInt("type", 1)
                    startActivity(it, InquiryQuoteDetailsActivity::class.java, bundle)
                }
                2->{
                    val bundle = Bundle()
                    bundle.putInt("inquiryId", bean.targetId)
                    startActivity(it, InquiryQuoteDetailsActivity::class.java, bundle)
                }
                3->{
                    val bundle = Bundle()
                    bundle.putInt("inquiryId", bean.targetId)
                    startActivity(it, QuoteDetailsActivity::class.java, bundle)
                }
                4->{
                    // A type 4 message whose content contains the text 已签约 opens the download
                    // viewer; any other type 4 opens the viewer that also needs the role.
                    if(bean.content.contains("已签约")){
                        val bundle = Bundle()
                        bundle.putInt("orderId", bean.targetId)
                        startActivity(
                            it,
                            DownPdfViewerActivity::class.java,
                            bundle
                        )
                    }else{
                        val bundle = Bundle()
                        // The role is one less than GenApp.type, so a type of 2 passes role 1.
                        bundle.putInt("role", GenApp.type - 1)
                        bundle.putInt("orderId", bean.targetId)
                        startActivity(
                            it,
                            PdfViewerActivity::class.java,
                            bundle
                        )
                    }
                }
                5->{
                    val bundle = Bundle()
                    bundle.putInt("orderId", bean.targetId)
                    startActivity(it, OrderDetailsActivity::class.java, bundle)
                }
                6->{
                    startActivity(it, RealNameAuthActivity::class.java)
                }
                7->{
                    startActivity(it, AmountCanActivity::class.java)
                }
                8->{
                    val bundle = Bundle()
                    bundle.putInt("type", 1)
                    startActivity(it, SupplierPaymentListActivity::class.java, bundle)
                }
                9->{
                    startActivity(it, AmountBillActivity::class.java)
                }
                12->{
                    val bundle = Bundle()
                    bundle.putInt("id", bean.targetId)
                    startActivity(it, RequestFormDetailsActivity::class.java, bundle)
                }
                13->{
                    val bundle = Bundle()
                    bundle.putInt("orderId", bean.targetId)
                    startActivity(it, RequestOrderDetailsActivity::class.java, bundle)
                }
                14->{
                    // No screen opens yet; the presenter's answer arrives in getResult.
                    mPresenter.getBusinessAuth()
                }
                15->{
                    // The answer arrives in initQuota.
                    mPresenter.quotaApplication()
                }
            }

        }
    }

    /**
     * These overrides are required by the view interface and do nothing on this screen.
     */
    override fun onClick(p0: View?) {
    }

    override fun onRefresh() {
    }

    override fun getMessageSuccess(forwardNewList: List<ForwardNews>) {
    }

    /**
     * Callbacks have no clicked view, so ll_content is passed to startActivity instead. States
     * outside -1 to 2 open nothing; only state 2 carries the reason.
     */
    override fun getResult(it: BusinessAuthResult) {
        when (it.state) {
            -1 -> {
                startActivity(
                    ll_content, QualificationAuthActivity::class.java
                )
            }
            0 -> {
                val bundle = Bundle()
                bundle.putInt("type", 0)
                bundle.putString("title", "企业认证")
                startActivity(
                    ll_content, QualificationAuthResultActivity::class.java, bundle
                ) }
            1 -> {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                startActivity(
                    ll_content, QualificationAuthResultActivity::class.java, bundle
                ) }
            2 -> {
                val bundle = Bundle()
                bundle.putInt("type", 2)
                bundle.putString("reason", it.reason)
                startActivity(
                    ll_content, QualificationAuthResultActivity::class.java, bundle
                )
            }
        }
    }

    override fun initQuota(it: QuotaResult) {
        // Five states share one result screen with type 0, which differs from getResult's state 0
        // only in its title. State 3 opens the details screen, and state 4 shows result type 5
        // with the reason. Any other state opens nothing.
        when (it.state) {
            0, 1, 2, 5, 6 -> {
                val bundle = Bundle()
                bundle.putInt("type", 0)
                bundle.putString("title", "货抵采")
                startActivity(
                    ll_content, QualificationAuthResultActivity::class.java, bundle
                )
            }
            3 -> startActivity(
                ll_content, CargoMiningDetailsActivity::class.java
            )
            4 -> {
                val bundle = Bundle()
                bundle.putInt("type", 5)
                bundle.putString("reason", it.reason)
                startActivity(
                    ll_content, QualificationAuthResultActivity::class.java, bundle
                )
            }
        }
    }

    override fun getContractsDetails(it: ContractList) {
    }

    override fun onActivityInject() {
        // The component is built from the application-wide component, so the presenter comes from
        // its graph; attachView follows so presenter results reach this activity's callbacks.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_message_details
    }
}
