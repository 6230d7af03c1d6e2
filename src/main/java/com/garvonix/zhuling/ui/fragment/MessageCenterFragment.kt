/*
 * Shows the message list for GenApp.sUid and GenApp.type, and lets the user open a message, mark
 * all messages read, or enable notifications. onFragmentInject injects and attaches the presenter,
 * and initViews binds the adapter to the list. Each onResume or refresh asks the presenter for
 * messages, and getMessageSuccess refills the list in place. The presenter also calls back
 * getContractsDetails, which sends contract data to one of two PDF screens; initQuota and
 * getResult do nothing.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.ui.activity.DownPdfViewerActivity
import com.garvonix.zhuling.ui.activity.MessageDetailsActivity
import com.garvonix.zhuling.ui.activity.PdfViewerActivity
import com.garvonix.zhuling.ui.adapter.MessageCenterAdapter
import com.garvonix.zhuling.ui.mvpview.MessageCenterMvpView
import com.garvonix.zhuling.ui.presenter.MessageCenterPresenter
import kotlinx.android.synthetic.main.activity_message_center.*
import javax.inject.Inject

/**
 * @Description 消息中心
 */
class MessageCenterFragment : BaseFragment(), MessageCenterMvpView {

    @Inject
    lateinit var mPresenter:MessageCenterPresenter
    /**
     * Changed only through clear and addAll in getMessageSuccess. The click handler reads entries
     * from it by the position the adapter reports.
     */
    var list:ArrayList<ForwardNews> = ArrayList()
    lateinit var adapter: MessageCenterAdapter

    override fun getContractsDetails(data: ContractList) {
        // Status 1 or 2 opens PdfViewerActivity with id, role and orderId. Every other status,
        // unknown values included, opens DownPdfViewerActivity with only orderId.
        when (data.status) {
            1,2 -> {
                val bundle = Bundle()
                bundle.putInt("id", data.id)
                // Role is one less than GenApp.type, so a type of 2 sends a role of 1.
                bundle.putInt("role",GenApp.type - 1)
                bundle.putInt("orderId", data.orderId)
                CommonUtil.startActivity(
                    context as Activity,
                    recyclerview,
                    PdfViewerActivity::class.java,
                    bundle
                )
            }
            else -> {
                val bundle = Bundle()
                bundle.putInt("orderId", data.orderId)
                CommonUtil.startActivity(
                    context as Activity,
                    recyclerview,
                    DownPdfViewerActivity::class.java,
                    bundle
                )
            }
        }
    }
    /**
     * Part of the MVP view contract. This screen ignores the callback.
     */
    override fun initQuota(it: QuotaResult) {
    }

    /**
     * Part of the MVP view contract. This screen ignores the callback.
     */
    override fun getResult(it: BusinessAuthResult) {
    }

    override fun initViews() {
        setUpLoadingArea(recyclerview)
        tv_title.text = "消息中心"
        tv_right.text = "全部已读"
        tv_right.setOnClickListener {
            // This checks the last loaded list for entries whose unread field is 0. If nothing has
            // loaded yet, or no entry matches, only the toast shows and no request is made.
            val result = list.filter {
                it.unread == 0
            }
            if (result.isEmpty()) {
                ToastUtil.showShort("没有未读消息哦～")
            } else {
                mPresenter.allRead(GenApp.sUid,GenApp.type)
            }
        }
        recyclerview.layoutManager = LinearLayoutManager(requireContext())
        // The lambda gets the clicked position. The item is reported read before the detail screen
        // opens, and it travels to that screen as a Parcelable under "data".
        adapter = MessageCenterAdapter(list) {
            // Nothing in the local list changes here. Returning from the detail screen triggers
            // onResume, which reloads the messages.
            mPresenter.oneRead(list[it].id)
            val bundle = Bundle()
            bundle.putParcelable("data",list[it])
            CommonUtil.startActivity(context as Activity, recyclerview, MessageDetailsActivity::class.java, bundle)
        }
        recyclerview.adapter = adapter
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_message_center
    }

    /**
     * This reloads on every resume and checks notification permission again. That way the banner
     * hides after the user enables notifications in settings and comes back.
     */
    override fun onResume() {
        super.onResume()
        mPresenter.getMessage(GenApp.sUid,GenApp.type)
        showPermissions()
    }

    override fun onRefresh() {
        mPresenter.getMessage(GenApp.sUid,GenApp.type)
    }

    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getMessageSuccess(forwardNewList: List<ForwardNews>) {
        // Clearing first makes each response replace the list rather than add to it. A full
        // notifyDataSetChanged then redraws every row.
        list.clear()
        list.addAll(forwardNewList)
        adapter.notifyDataSetChanged()
    }

    /**
     * When notifications are off, the banner shows and its button gets a listener that opens
     * settings for this package. The listener is set again on every call.
     */
    fun showPermissions() {
        val isOpened = NotificationManagerCompat.from(requireContext()).areNotificationsEnabled()
        if (!isOpened) {
            //未打开消息权限
            rl_permissions.visibility = View.VISIBLE
            tv_open.setOnClickListener {
                val intent = Intent()
                // The intent is started from the fragment, and the flag asks for the settings
                // screen in a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                when {
                    // On devices at or above this API level, this opens the application details
                    // settings page, with the package given as a package: URI.
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD -> {
                        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                        intent.data = Uri.fromParts("package", requireContext().packageName, null)
                    }
                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO -> {
                        intent.action = Intent.ACTION_VIEW
                        intent.setClassName("com.android.settings","com.android.setting.InstalledAppDetails")
                        intent.putExtra("com.android.settings.ApplicationPkgName", requireContext().packageName)
                    }
                }
                startActivity(intent)
            }

        } else {
            //以打开消息权限
            rl_permissions.visibility = View.GONE
        }
    }

}
