/*
 * Shows a remote PDF: the activity takes a title and a path from its intent, downloads the path
 * through the app's HTTP API, writes the response body to a fixed cache file and loads that file
 * into the PDF view. Dagger injects a presenter, which gets this activity as its view. Destroying
 * the activity cancels the download and deletes the cache file.
 */
package com.garvonix.zhuling.ui.activity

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

import io.reactivex.disposables.Disposable

import java.io.File

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_pdf_show_view.*

class ShowPdfActivity : BaseActivity(), CheckContractMvpView, OnPageChangeListener, OnLoadCompleteListener {
    // Starting page for the viewer; nothing here changes it, so documents always open at page 0.
    private var mPageNumber = 0
    @Inject
    lateinit var mPresenter: CheckContractPresenter
    private var mPath: String = ""
    private var mTitle: String = ""
    private var mDisposable: Disposable? = null

    override fun onSuccess() {
        finish()
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        // Missing extras become empty strings rather than null.
        mTitle=intent.extras?.getString("title")?:""
        mPath=intent.extras?.getString("path")?:""
        tv_title.text =mTitle
        mDisposable = App.appComponent.httpApi().downloadFile(mPath)
                .map {
                         // Save the downloaded body to a temporary file before showing it
                         val file1 = File(cacheDir, "iMetro")
            // Creates the cache directory so the temp file has a parent to be written into.
            if (!file1.exists()) {
                file1.mkdirs()

            }
            // The file name is fixed, so each download overwrites the previous one, and onDestroy
            // can delete it by the same path.
            val file2 = File(file1, "temp")
            FileUtil.save(it.byteStream(), file2)
            file2
        }.runOnMainThread().subscribe({
            pdfView.fromFile(it).defaultPage(mPageNumber)
                .onPageChange(this)
                .enableAnnotationRendering(true)
                .onLoad(this)
                .scrollHandle(DefaultScrollHandle(this))
                .load()
        },{
            // Any failure in the download or the save ends here with a short toast.
            ToastUtil.showShort("打开失败")
        })

    }

    override fun onDestroy() {
        // Disposing first stops a late result from loading into a destroyed view.
        mDisposable?.dispose()
        File(File(cacheDir, "iMetro"), "temp").delete()
        super.onDestroy()
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent)
            .build().inject(this)
        // Must follow injection, because mPresenter is lateinit until then.
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_pdf_show_view
    }

    override fun loadComplete(nbPages: Int) {

    }

    override fun onClick(v: View?) {
    }

    override fun onPageChanged(page: Int, pageCount: Int) {
    }
}
