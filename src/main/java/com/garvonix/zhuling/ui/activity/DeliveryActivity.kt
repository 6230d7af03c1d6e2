/*
 * Drives the order-shipping screen: it gathers the tracking number, courier, description and a
 * logistics proof image, then asks DeliveryPresenter to ship the order. The proof comes from a
 * file dialog (camera or gallery), returns through onActivityResult, and is uploaded by the
 * presenter. The presenter reports back through onUploadSucceed, which stores the returned URL in
 * documents. Submitting is blocked until documents holds a non-empty URL. A successful shipment
 * opens OrderDetailsActivity for the same orderId and closes this screen.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CameraMediaUtil
import cn.garberio.appcore.util.PermissionsUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.DeliveryMvpView
import com.garvonix.zhuling.ui.presenter.DeliveryPresenter
import com.garvonix.zhuling.widget.dialog.CommonFileDialog
import kotlinx.android.synthetic.main.activity_delivery.*
import javax.inject.Inject

/**
 * * 描述：发货界面
 * */
class DeliveryActivity : BaseActivity(), DeliveryMvpView {

    /**
     * Injected in onActivityInject; it must be set before any click or activity result reaches the
     * presenter.
     */
    @Inject
    lateinit var mPresenter: DeliveryPresenter

    override fun getContentViewId(): Int {
        return R.layout.activity_delivery
    }

    /**
     * Uploaded proof URL; null means nothing is uploaded, and that controls both the dialog's
     * delete option and the submit check.
     */
    var documents: String? = null
    /**
     * Read from the launching intent in initViews and passed both to shipOrder and to the details
     * screen after success.
     */
    var orderId: Int = 0
    /**
     * Presenter callback after an upload; it stores the URL and switches the label to its uploaded
     * text and darker colour.
     */
    override fun onUploadSucceed(url: String) {
        documents = url
        tv_logistics_documents.text = "附件"
        tv_logistics_documents.setTextColor(ofColor(this, R.color.black_66))
    }

    /**
     * Forwards the same orderId to OrderDetailsActivity and then finishes, so Back does not return
     * to this form.
     */
    override fun onSuccess() {
        ToastUtil.showShort("发货成功")
        val bundle = Bundle()
        bundle.putInt("orderId", orderId)
        this.startActivity(tv_confirm_submit, OrderDetailsActivity::class.java, bundle)
        finish()
    }


    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "发货"

        ll_logistics_documents.setOnClickListener(this)
        tv_confirm_submit.setOnClickListener(this)
        // Defaults to 0 when the launching intent carries no "orderId" extra.
        orderId = intent.getIntExtra("orderId", 0)
        et_commodity_description.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The counter counts the trimmed text, so typing "  ab " shows "2/200"; it only
            // displays the count.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val description = et_commodity_description.text.toString().trim()
                tv_description_num.text = "${description.length}/${200}"
            }
        })
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)

        // Attaching the view is what lets the presenter call onUploadSucceed and onSuccess on this
        // activity.
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            ll_logistics_documents -> {
                // The delete option is offered only when a document is already uploaded; otherwise
                // deleteClick is null.
                if (documents != null) {
                    CommonFileDialog(
                            context = this,
                            takingClick = {
                                PermissionsUtil.permissionOfCamera(this) {
                                    CameraMediaUtil.pickFromCamera(this)
                                }
                            },
                            chooseClick = {
                                CameraMediaUtil.pickFromGallery(this)
                            },
                            deleteClick = {
                                documents = null
                                tv_logistics_documents.text = "请上传"
                                tv_logistics_documents.setTextColor(ofColor(this, R.color.grey_aa))
                            }
                    ).show()
                } else {
                    CommonFileDialog(
                            context = this,
                            takingClick = {
                                PermissionsUtil.permissionOfCamera(this) {
                                    CameraMediaUtil.pickFromCamera(this)
                                }
                            },
                            chooseClick = {
                                CameraMediaUtil.pickFromGallery(this)
                            },
                            deleteClick = null
                    ).show()
                }
            }

            tv_confirm_submit -> {
                val singleNumber = et_logistics_single_number.text.toString().trim()
                val logisticsCompany = et_logistics_company.text.toString().trim()
                val description = et_commodity_description.text.toString().trim()
                // Only the proof is validated here; the tracking number, courier and description
                // are sent even when empty.
                if (documents.isNullOrEmpty()) {
                    ToastUtil.showShort("请上传物流凭证")
                    return
                }
                // The elvis fallback never applies, because the check above returns on a null or
                // empty value.
                mPresenter.shipOrder(singleNumber, logisticsCompany, documents ?: "", description, orderId)
            }
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled pick or an unknown request code leaves
     * documents unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Activity.RESULT_OK -> when (requestCode) {
                // picked from gallery
                1 -> {
                    // Request code 1 resolves the returned content URI to a file path; the double
                    // !! throws if the result has no data.
                    mPresenter.upload(CameraMediaUtil.getRealPathFromUri(this, data!!.data!!))
                }
                // taken with camera
                2 -> {
                    // Request code 2 carries no returned data and uploads the path that
                    // CameraMediaUtil kept when the camera was launched.
                    mPresenter.upload(CameraMediaUtil.filePath)
                }
            }
        }
    }
}
