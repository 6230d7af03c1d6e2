/*
 * Collects three document images for enterprise authentication through QualificationAuthPresenter.
 * Each image tap records which slot is being filled and opens a camera or gallery chooser, and
 * onActivityResult uploads the picked file. onUploadImgSucceed then stores the returned url in
 * that slot and previews it. Submitting sends all three urls, and either outcome callback opens
 * the result screen and closes this one.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CameraMediaUtil
import cn.garberio.appcore.util.PermissionsUtil
import cn.garberio.appcore.util.toast.ToastUtil

import com.bumptech.glide.Glide
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.QualificationAuthMvpView
import com.garvonix.zhuling.ui.presenter.QualificationAuthPresenter
import com.garvonix.zhuling.widget.dialog.CommonFileDialog

import kotlinx.android.synthetic.main.activity_qualification_auth.*

import javax.inject.Inject

/**
 * Des: 企业认证
 * The licence and both sides of the ID card are uploaded one at a time, then submitted with
 * businessAuth; the outcome is shown by QualificationAuthResultActivity (type 3 submitted,
 * 4 failed).
 */
class QualificationAuthActivity : BaseActivity(), QualificationAuthMvpView {

    @Inject
    lateinit var mPresenter: QualificationAuthPresenter

    /**
     * Uploaded image urls, null until their upload succeeds; submitting needs all three to be
     * non-empty.
     */
    var license: String? = null
    var identityPortrait: String? = null
    var identityInsignia: String? = null

    /**
     * The image being picked: 0 licence, 1 ID portrait side, 2 ID emblem side. onUploadImgSucceed
     * carries no index, so the upload result goes to this one.
     */
    private var mIndex = 0

    override fun getContentViewId(): Int = R.layout.activity_qualification_auth

    override fun initViews() {
        tv_title.text = "企业认证"
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }

        iv_license.setOnClickListener(this)
        iv_identity_portrait.setOnClickListener(this)
        iv_identity_insignia.setOnClickListener(this)
        tv_submit.setOnClickListener(this)

        // Loaded once here, not on resume, to fill the name and phone labels.
        mPresenter.getInformation(GenApp.sUid)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            iv_license -> chooseImage(0)
            iv_identity_portrait -> chooseImage(1)
            iv_identity_insignia -> chooseImage(2)
            tv_submit -> {
                // Checked in screen order; only the first missing image is reported.
                if (license.isNullOrEmpty()) {
                    ToastUtil.showShort("请上传营业执照")
                    return
                }
                if (identityPortrait.isNullOrEmpty()) {
                    ToastUtil.showShort("请上传身份证人像面")
                    return
                }
                if (identityInsignia.isNullOrEmpty()) {
                    ToastUtil.showShort("请上传身份证国徽面")
                    return
                }
                // The elvis defaults only satisfy the nullable types; the checks above already
                // ensure non-empty values.
                mPresenter.businessAuth(license ?: "", identityPortrait ?: "", identityInsignia ?: "")
            }
        }
    }

    private fun chooseImage(index: Int) {
        // Set before the chooser opens because the upload result carries no slot; picking again
        // before an upload returns sends that result to the newer slot.
        mIndex = index
        CommonFileDialog(this, {
            PermissionsUtil.permissionOfCamera(this) { CameraMediaUtil.pickFromCamera(this) }
        }, {
            CameraMediaUtil.pickFromGallery(this)
        }, null).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the slot as it was.
        if (resultCode != Activity.RESULT_OK) return
        // 1: picked from gallery, 2: taken with the camera
        when (requestCode) {
            // The gallery path is resolved from the returned uri, and is empty when it cannot be
            // resolved; this branch expects the result to carry data with a uri.
            1 -> mPresenter.uploadImg(CameraMediaUtil.getRealPathFromUri(this, data!!.data!!) ?: "")
            // A camera pick is read from the file path held by CameraMediaUtil.
            2 -> mPresenter.uploadImg(CameraMediaUtil.filePath)
        }
    }

    override fun onUploadImgSucceed(url: String) {
        // Stores the url in the slot chosen last and previews it with Glide.
        when (mIndex) {
            0 -> {
                license = url
                Glide.with(this).load(url).into(iv_license)
            }
            1 -> {
                identityPortrait = url
                Glide.with(this).load(url).into(iv_identity_portrait)
            }
            2 -> {
                identityInsignia = url
                Glide.with(this).load(url).into(iv_identity_insignia)
            }
        }
    }

    /**
     * Opens the result screen with type 3 and finishes, so going back does not return to the
     * filled form.
     */
    override fun initSucceed() {
        // 0: submitted and waiting for review.
        GenApp.businessAuth = 0
        val bundle = Bundle()
        bundle.putInt("type", 3)
        startActivity(tv_submit, QualificationAuthResultActivity::class.java, bundle)
        finish()
    }

    /**
     * A failure also leaves this screen; the result screen gets type 4.
     */
    override fun initFailure() {
        val bundle = Bundle()
        bundle.putInt("type", 4)
        startActivity(tv_submit, QualificationAuthResultActivity::class.java, bundle)
        finish()
    }

    override fun getUserInfo(it: UserVo) {
        // Falls back to the nickname when there is no identity record or that record has no name.
        tv_name.text = it.identi?.name ?: it.nickname
        tv_phone.text = it.phone
    }
}
