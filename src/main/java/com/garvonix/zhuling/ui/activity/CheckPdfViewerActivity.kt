package com.garvonix.zhuling.ui.activity

import android.os.Environment
import android.view.View

import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.mvpview.CheckContractMvpView
import com.garvonix.zhuling.ui.presenter.CheckContractPresenter
import com.garvonix.zhuling.ui.utils.FileUtil
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_check_pdf_viewer.*

import java.io.File

import javax.inject.Inject

/**
 * Des: 查看合同
 * Shows one contract PDF ("title", "path") with its actions. "type" 1 offers sign (role, orderId)
 * and refuse (contractId); 2 offers cancel (contractId); any other type only shows the file.
 */
class CheckPdfViewerActivity : BaseActivity(), CheckContractMvpView,
    OnPageChangeListener, OnLoadCompleteListener {

    @Inject
    lateinit var mPresenter: CheckContractPresenter

    private var mPageNumber = 0
    private var mPath: String = ""
    private var mTitle: String = ""
    var role: Int = 0
    var orderId: Int = 0
    var contractId: Int = 0

    override fun onSuccess() {
        finish()
    }

    override fun getContentViewId(): Int = R.layout.activity_check_pdf_viewer

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent)
            .build().inject(this)
        mPresenter.attachView(this)
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val extras = intent.extras
        mTitle = extras?.getString("title") ?: ""
        mPath = extras?.getString("path") ?: ""
        role = extras?.getInt("role", 0) ?: 0
        orderId = extras?.getInt("orderId", 0) ?: 0
        contractId = extras?.getInt("contractId", 0) ?: 0
        tv_title.text = mTitle
        when (extras?.getInt("type", 0) ?: 0) {
            1 -> {
                ll_bottom.visibility = View.VISIBLE
                tv_cancel.visibility = View.GONE
            }
            2 -> {
                ll_bottom.visibility = View.VISIBLE
                tv_refuse.visibility = View.GONE
                tv_sign.visibility = View.GONE
            }
            else -> ll_bottom.visibility = View.GONE
        }
        tv_sign.setOnClickListener(this)
        tv_refuse.setOnClickListener(this)
        tv_cancel.setOnClickListener(this)

        // Download the PDF into a temporary file, then show it
        App.appComponent.httpApi().downloadFile(mPath)
            .map {
                val dir = File(Environment.getExternalStorageDirectory().toString() + "/iMetro/")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                val file = File(Environment.getExternalStorageDirectory().toString() + "/iMetro/", "temp")
                FileUtil.save(it.byteStream(), file)
                file
            }.runOnMainThread().subscribe({
                pdfView.fromFile(it).defaultPage(mPageNumber)
                    .onPageChange(this)
                    .enableAnnotationRendering(true)
                    .onLoad(this)
                    .scrollHandle(DefaultScrollHandle(this))
                    .load()
            }, {
                ToastUtil.showShort("打开失败")
            })
    }

    override fun onClick(v: View?) {
        when (v) {
            tv_sign -> CommonDialog(this, "请确认已查阅文件，并愿意签署本合同", {
                mPresenter.signOrder(role, orderId)
            }, {}).show()
            tv_refuse -> CommonDialog(this, "是否拒绝签约？", {
                mPresenter.refuseContract(contractId)
            }, {}).show()
            tv_cancel -> CommonDialog(this, "是否撤销签约？", {
                mPresenter.cancelContract(contractId)
            }, {}).show()
        }
    }

    override fun loadComplete(nbPages: Int) {
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
    }
}
