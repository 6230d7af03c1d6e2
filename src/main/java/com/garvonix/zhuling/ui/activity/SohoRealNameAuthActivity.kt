/*
 * Runs a sole-proprietor real-name verification screen. On start it asks the injected presenter
 * for the user's auth record and shows the edit, verified or failed panel based on its status. A
 * license image picked from the camera or gallery is uploaded through the presenter, and the
 * returned URL lands in license. Submitting sends the company name and that URL. getSucceed then
 * refetches the record with mType set to 1, so the same callback opens the result page instead of
 * redrawing. mPresenter is lateinit, so it must be injected before initViews calls it.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CameraMediaUtil
import cn.garberio.appcore.util.PermissionsUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AuthVo
import com.garvonix.zhuling.ui.mvpview.SohoNameAuthMvpView
import com.garvonix.zhuling.ui.presenter.SohoNameAuthPresenter
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.CommonFileDialog

import kotlinx.android.synthetic.main.activity_soho_real_name_auth.*

import javax.inject.Inject

class SohoRealNameAuthActivity : BaseActivity(),SohoNameAuthMvpView{

    @Inject
    lateinit var mPresenter: SohoNameAuthPresenter

    /**
     * Uploaded or already-approved license URL. Null means none is chosen, which blocks submission
     * and drops the delete option from the picker dialog.
     */
    var license:String ?= null

    /**
     * Tells getGthAuth how to treat the next record. 0 means render this page, and 1 means the
     * fetch followed getSucceed and should navigate.
     */
    var mType: Int = 0

    /**
     * Keeping the URL is what lets the submit check pass, and the label switches from grey
     * placeholder to dark text.
     */
    override fun onUploadSucceed(url: String) {
        license = url
        tv_business_license?.text = "营业执照"

        tv_business_license?.setTextColor(ofColor(R.color.black_66))

    }

    override fun getSucceed() {
        mType = 1
        mPresenter?.gthAuth(GenApp.sUid)

    }

    override fun getGthAuth(auth: AuthVo) {
        if(mType == 1){
            val bundle = Bundle()
            // A null status is passed on as 0.
            bundle.putInt("status",auth?.status?:0)
            startActivity(ll_business_license,ResultPageActivity::class.java,bundle)
        }else {
            when (auth.status) {
                // No application yet, so only the entry form is shown.
                0 -> {
                    rl_show?.visibility = View.GONE
                    rl_fail?.visibility = View.GONE
                    rl_edit?.visibility = View.VISIBLE
                }
                // Under review: the status is forwarded to the result page, and finish removes
                // this screen so Back does not return to it.
                1 -> {
                    val bundle = Bundle()
                    bundle.putInt("status",auth.status!!)
                    startActivity(ll_show_license,ResultPageActivity::class.java,bundle)
                    finish()
                }
                // Verified: shows a read-only summary and keeps the record's license URL.
                2 -> {
                rl_show?.visibility = View.VISIBLE
                rl_fail?.visibility = View.GONE
                rl_edit?.visibility = View.GONE
                tv_soho_name?.text = auth.companyName
                ll_show_license?.setOnClickListener {
                    // Opens the image viewer with a one-item list at index 0, and does nothing
                    // when the record has no license.
                    auth.license?.let { it ->
                        val bundle = Bundle()
                        val list = arrayListOf(auth.license!!)
                        bundle.putStringArrayList("image_list", list)
                        bundle.putInt("image_index", 0)
                        startActivity(ll_show_license, ViewImageActivity::class.java, bundle)
                    }
                }

                license = auth.license
                tv_name?.text = when (auth.status) {
                    0 -> "未实名认证"
                    1 -> "认证中"
                    2 -> "已实名认证"
                    else -> "实名认证失败"
                }
                // Missing timestamps fall back to a placeholder text.
                tv_time_submit?.text = auth.created?.let { DateFormatter.getShortTime2(it) }?:"暂无"
                tv_time_through?.text = auth.applyTime?.let { DateFormatter.getShortTime2(it) }?:"暂无"
            }
                // Failed: the resubmit button only swaps panels back to the form, leaving earlier
                // input as it was.
                3 -> {
                    rl_show?.visibility = View.GONE
                    rl_fail?.visibility = View.VISIBLE
                    rl_edit?.visibility = View.GONE
                    tv_submit_again?.setOnClickListener {
                        rl_show?.visibility = View.GONE
                        rl_fail?.visibility = View.GONE
                        rl_edit?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    override fun initViews() {

        tv_title?.text = "个体户实名认证"

        toolbar?.setNavigationIcon(R.mipmap.icon_back_arrow)

        toolbar?.setNavigationOnClickListener { onBackPressed() }

        start_certification.setOnClickListener(this)

        tv_service.setOnClickListener(this)

        ll_business_license.setOnClickListener(this)

        // Reset so the first response renders the page instead of navigating.
        mType = 0
        mPresenter?.gthAuth(GenApp.sUid)

    }

    override fun onActivityInject() {

        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)

        mPresenter.attachView(this)

    }

    override fun onClick(v: View?) {
        if (v == start_certification){
            // Checks run in order, name first and then license; each failure shows a toast and
            // returns before any request.
            val name = et_enterprise_name?.text.toString().trim()
            if(name.isEmpty()){
                ToastUtil.showShort("请输入公司名称")
                return
            }
            if(license.isNullOrEmpty()){
                ToastUtil.showShort("请添加营业执照")
                return
            }
            // The three-argument call submits the application, whereas the one-argument call only
            // fetches.
            mPresenter?.gthAuth(GenApp.sUid,name,license?:"")

        }else if (v == ll_business_license){
            // With a license set, the dialog gets a third action that clears it and restores the
            // grey placeholder; otherwise that action is null.
            if (license != null) {
                CommonFileDialog(this, {
                    // The camera opens only once the permission callback runs.
                    PermissionsUtil.permissionOfCamera(this) { CameraMediaUtil.pickFromCamera(this) }
                }, {
                    CameraMediaUtil.pickFromGallery(this)
                }, {
                    license = null
                    tv_business_license?.text = "请添加营业执照"

                    tv_business_license?.setTextColor(ofColor(R.color.grey_aa))
                }).show()
            } else {
                CommonFileDialog(this, {
                    PermissionsUtil.permissionOfCamera(this) { CameraMediaUtil.pickFromCamera(this) }
                }, {
                    CameraMediaUtil.pickFromGallery(this)
                },null).show()
            }
        }else if(v == tv_service){
            val bundle = Bundle()
            bundle.putString("uri","http://portal.service-host.example/H5/xinxishouquan")
            bundle.putString("title","信息授权服务协议")
            startActivity(tv_service, WebViewActivity::class.java, bundle)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed picks are ignored.
        if (resultCode != RESULT_OK) return
        // 1: picked from gallery, 2: taken with the camera
        when (requestCode) {
            1 -> {
                // Gallery results carry a Uri that is resolved to a file path; data!! throws if
                // the result holds no Uri.
                mPresenter?.upload(CameraMediaUtil.getRealPathFromUri(this, data?.data!!))
            }
            2 -> {
                // Camera results read the path kept in CameraMediaUtil.filePath rather than
                // anything in the Intent.
                mPresenter?.upload(CameraMediaUtil.filePath)
            }

        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_soho_real_name_auth
    }
}
