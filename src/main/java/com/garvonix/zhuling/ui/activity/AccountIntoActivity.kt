/*
 * Screen for transferring money in. On start it asks the presenter for base info, which comes back
 * in onBaseInfo and fills the bank card, account name and bank name from a comma-separated
 * key/value pair, and it shows the time the screen opened. The attachment row opens a
 * camera/gallery dialog. The chosen file returns through onActivityResult, is uploaded by the
 * presenter, and its URL lands in annex. Confirm checks the amount and the remark, then sends
 * newTransfer or addMarginRate depending on type. onIntoSuccess then opens TransferSuccessActivity
 * with the entered amount.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Activity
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
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.InterestAccount
import com.garvonix.zhuling.pojo.InterestAccountDetails
import com.garvonix.zhuling.ui.mvpview.InterestAccountMvpView
import com.garvonix.zhuling.ui.presenter.InterestAccountPresenter
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.CommonFileDialog

import kotlinx.android.synthetic.main.activity_account_into.*

import javax.inject.Inject

/**
 * 转入页面
 */
class AccountIntoActivity : BaseActivity(), InterestAccountMvpView {

    @Inject
    lateinit var mPresenter: InterestAccountPresenter

    /**
     * Also decides which dialog the attachment row opens: only while it holds a URL does the
     * dialog get a delete action.
     */
    var annex: String? = null

    /**
     * Set from the "type" intent extra. A value of 1 sends newTransfer and 2 sends addMarginRate;
     * with any other value, confirm passes validation and then sends nothing.
     */
    var type = 0

    override fun onBaseInfo(base: BaseInfoVo) {
        // Keys and values pair up by position. For example, keyword "银行名称,银行账号" with val "A,B"
        // puts A in tv_bank_name and B in tv_bank_card. valList needs at least as many entries as
        // keyList, or valList[index] throws.
        val keyList = base.keyword.split(",")
        val valList = base.`val`.split(",")
        // Keys other than the three matched below are skipped.
        keyList.forEachIndexed { index, s ->
            when (s) {
                "银行账号" -> {
                    tv_bank_card.text = valList[index]
                }
                "开户名称" -> {
                    tv_bank_open_name.text = valList[index]
                }
                "银行名称" -> {
                    tv_bank_name.text = valList[index]
                }
            }
        }
    }

    override fun onUploadSucceed(url: String) {
        // annex stays null until an upload succeeds, and is sent with the transfer as an empty
        // string while null, so an empty annex means no attachment.
        annex = url
        // Label and color switch to the attached state; the delete action in onClick switches them
        // back to "请选择" and black_99.
        tv_attachment.text = "附件1"
        tv_attachment.setTextColor(ofColor(R.color.black_33))
    }

    override fun onIntoSuccess() {
        // 转移成功
        val price = et_price.text.toString().trim()
        val bundle = Bundle().apply {
            putDouble("price", price.toDouble())
        }
        startActivity(tv_confirm, TransferSuccessActivity::class.java, bundle)
        finish()
    }

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "转入"

        // Display only; the request itself sends a fresh System.currentTimeMillis() taken when
        // confirm is pressed.
        tv_time.text = DateFormatter.getLongTime(System.currentTimeMillis())

        tv_confirm.setOnClickListener(this)
        rl_attachment.setOnClickListener(this)

        // 获取基本信息
        mPresenter.base()

        type = intent.getIntExtra("type", 0)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_confirm -> {
                val price = et_price.text.toString().trim()
                val remark = et_remark.text.toString().trim()
                if (price.toDoubleOrNull() == null) {
                    ToastUtil.showShort("请输入转入金额")
                    return
                }
                if (remark.isEmpty()) {
                    ToastUtil.showShort("请输入备注")
                    return
                }
                // annex is passed as-is, so it may be null when nothing was attached.
                when (type) {
                    1 -> {
                        mPresenter.newTransfer(GenApp.purchaserId, System.currentTimeMillis(),
                                price.toDouble(), remark, annex, 1)
                    }
                    2 -> {
                        mPresenter.addMarginRate(GenApp.purchaserId, System.currentTimeMillis(),
                                price.toDouble(), remark, annex, 2)
                    }
                }
            }
            rl_attachment -> {
                // Both dialogs offer camera and gallery. Only this one passes a delete callback,
                // which clears annex and restores the placeholder label.
                if (annex != null) {
                    CommonFileDialog(this,
                            {
                                // 拍照
                                PermissionsUtil.permissionOfCamera(this) {
                                    // The camera opens only after the permission callback runs.
                                    CameraMediaUtil.pickFromCamera(this)
                                }
                            },
                            {
                                // 相册
                                CameraMediaUtil.pickFromGallery(this)
                            },
                            {
                                // 删除
                                annex = null
                                tv_attachment.text = "请选择"
                                tv_attachment.setTextColor(ofColor(R.color.black_99))
                            }).show()

                } else {
                    CommonFileDialog(this,
                            {
                                // 拍照
                                PermissionsUtil.permissionOfCamera(this) {
                                    CameraMediaUtil.pickFromCamera(this)
                                }
                            },
                            {
                                // 相册
                                CameraMediaUtil.pickFromGallery(this)
                            },
                            null).show()
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or capture uploads nothing and leaves annex unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // Code 1 is handled as a gallery pick, resolved from the returned URI; code 2 is
            // handled as a photo, read from CameraMediaUtil.filePath. A RESULT_OK with null data
            // under code 1 throws at data!!.
            1 -> {
                mPresenter.upload(CameraMediaUtil.getRealPathFromUri(this, data!!.data!!))
            }
            2 -> {
                // 拍照之后的 文件
                mPresenter.upload(CameraMediaUtil.filePath)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_account_into
    }

    /**
     * Required by InterestAccountMvpView; this screen has nothing to do with these results.
     */
    override fun getInterestAccountSuccess(interestAccount: InterestAccount) {

    }

    override fun getMarginAccountSuccess(interestAccount: List<InterestAccountDetails>) {

    }

}
