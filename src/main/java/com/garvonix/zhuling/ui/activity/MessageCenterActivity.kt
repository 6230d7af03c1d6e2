/*
 * Shows the user's message list and opens a matching screen when a message is tapped. Dagger
 * injects the presenter, and the activity attaches itself as its view. resumeViews asks the
 * presenter for messages using GenApp.sUid and GenApp.type, and getMessageSuccess puts the reply
 * into the list the adapter reads. Tapping a message marks it read and then chooses a screen from
 * its targetType. resumeViews also checks whether notifications are enabled and shows a banner
 * that links to the app's settings page.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View

import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager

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
import com.garvonix.zhuling.ui.adapter.MessageCenterAdapter
import com.garvonix.zhuling.ui.mvpview.MessageCenterMvpView
import com.garvonix.zhuling.ui.presenter.MessageCenterPresenter

import kotlinx.android.synthetic.main.activity_message_center.*

import javax.inject.Inject

/**
 *
 * 消息中心
 */
class MessageCenterActivity : BaseActivity(), MessageCenterMvpView {

    @Inject
    lateinit var mPresenter: MessageCenterPresenter

    override fun onActivityInject() {
        // The presenter must be injected before attachView is called. Calling attachView first
        // would read an uninitialized lateinit field and throw.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_message_center

    override fun initViews() {
        ofLoadingArea(recyclerview)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "消息中心"
        recyclerview.layoutManager = LinearLayoutManager(this)
        // The adapter holds the same list object that getMessageSuccess fills in place. The click
        // callback gets a position and reads list[i] at tap time. oneRead is sent before the
        // targetType check, so a message is marked read even when no branch matches.
        adapter = MessageCenterAdapter(list){i->
            mPresenter.oneRead(list[i].id)
            when(list[i].targetType){
                1->{
                    //询价详情页
                    val bundle=Bundle()
                    bundle.putInt("inquiryId",list[i].targetId)
                    // Types 1 and 2 both open InquiryQuoteDetailsActivity with the same inquiryId.
                    // Only type 1 also passes "type" set to 1.
                    bundle.putInt("type",1)
                    startActivity(recyclerview, InquiryQuoteDetailsActivity::class.java,bundle)
                }
                2->{
                    //报价详情
                    val bundle=Bundle()
                    bundle.putInt("inquiryId",list[i].targetId)
                    startActivity(recyclerview, InquiryQuoteDetailsActivity::class.java,bundle)
                }
                3->{
                    //修改报价详情
                    val bundle=Bundle()
                    bundle.putInt("inquiryId",list[i].targetId)
                    startActivity(recyclerview, QuoteDetailsActivity::class.java,bundle)
                }
                4->{
                    // The screen is chosen from the message text. Content containing "已签约" opens
                    // DownPdfViewerActivity with only the orderId. Any other text opens
                    // PdfViewerActivity, which also gets a role.
                    if(list[i].content.contains("已签约")){
                        //直接跳转
                        val bundle = Bundle()
                        bundle.putInt("orderId", list[i].targetId)
                        startActivity(
                            recyclerview,
                            DownPdfViewerActivity::class.java,
                            bundle
                        )
                    }else{
                        //签约
                        val bundle = Bundle()
                        // role is GenApp.type minus one, so a type of 2 gives a role of 1.
                        bundle.putInt("role",GenApp.type-1)
                        bundle.putInt("orderId", list[i].targetId)
                        startActivity(
                            recyclerview,
                            PdfViewerActivity::class.java,
                            bundle
                        )
                    }

                }
                5->{
                    //订单详情
                    val bundle=Bundle()
                    bundle.putInt("orderId",list[i].targetId)
                    startActivity(recyclerview, OrderDetailsActivity::class.java,bundle)
                }
                6->{
                    //实名认证
                    startActivity(recyclerview, RealNameAuthActivity::class.java)
                }
                7->{
                    //可用额度详情
                    startActivity(recyclerview, AmountCanActivity::class.java)
                }
                8->{
                    val bundle=Bundle()
                    bundle.putInt("type",1)
                    startActivity(recyclerview, SupplierPaymentListActivity::class.java,bundle)
                }
                9->{
                    startActivity(recyclerview, AmountBillActivity::class.java)
                }
            }
        }
        recyclerview.adapter=adapter

    }

    override fun resumeViews() {
        mPresenter.getMessage(GenApp.sUid,GenApp.type)
        showPermissions()
    }

    fun showPermissions(){
        // This check runs on every resumeViews call. The banner therefore hides once notifications
        // are turned on in settings and the user comes back.
        val isOpened = NotificationManagerCompat.from(this).areNotificationsEnabled()
        if (!isOpened) {
            rl_permissions.setVisibility(View.VISIBLE)
            tv_open.setOnClickListener {
                val intent = Intent()
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // On API 9 and above, the intent opens the system's application details page for
                // this package, using a "package" URI built from packageName.
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package",packageName, null)
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.action = Intent.ACTION_VIEW
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails")
                    intent.putExtra("com.android.settings.ApplicationPkgName",packageName)
                }
                // FLAG_ACTIVITY_NEW_TASK, added above, starts the settings screen in its own task.
                startActivity(intent)
            }
        }else{
            rl_permissions.setVisibility(View.GONE)
        }
    }

    /**
     * This list is shared with the adapter and with the click callback, which reads it by index.
     * It is changed in place and never reassigned.
     */
    var list= arrayListOf<ForwardNews>()
    lateinit var adapter: MessageCenterAdapter

    override fun getResult(it: BusinessAuthResult) {

    }

    override fun initQuota(it: QuotaResult) {

    }

    /**
     * Clearing and then refilling the list, rather than assigning a new one, keeps the adapter's
     * reference valid. notifyDataSetChanged then redraws every row, and an empty reply leaves the
     * list empty.
     */
    override fun getMessageSuccess(forwardNewList: List<ForwardNews>) {
        list.clear()
        list.addAll(forwardNewList)
        adapter.notifyDataSetChanged()
    }

    override fun getContractsDetails(data: ContractList) {
        // A status of 1 or 2 opens PdfViewerActivity with the contract id, the role (GenApp.type
        // minus one) and the orderId. Any other status opens DownPdfViewerActivity with only the
        // orderId.
        if (data.status == 1 || data.status == 2) {
            val bundle = Bundle()
            bundle.putInt("id", data.id)
            bundle.putInt("role",GenApp.type-1)
            bundle.putInt("orderId", data.orderId)
            startActivity(recyclerview, PdfViewerActivity::class.java, bundle)
        }else{
            val bundle = Bundle()
            bundle.putInt("orderId", data.orderId)
            startActivity(recyclerview, DownPdfViewerActivity::class.java, bundle)

        }
    }

    override fun onClick(p0: View?) {
    }

    override fun onRefresh() {
    }
}
