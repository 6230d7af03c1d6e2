/*
 * Shows a document from the launching intent, either as a PDF or in a WebView. initViews reads the
 * title, path and contract number from the extras. A path ending in .pdf is downloaded through the
 * app's HTTP API into a file on external storage and then loaded into pdfView. Any other path, or
 * inline HTML from the "data" extra when the path is empty, goes to the WebView, whose progress
 * callback drives the progress bar and the toolbar title. The presenter is injected and attached
 * in onActivityInject, and its onSuccess callback closes the screen.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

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
import com.garvonix.zhuling.widget.LoadFileUtil
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_pdf_show.*

import java.io.File

import javax.inject.Inject

class ShowPdfViewerActivity : BaseActivity(), CheckContractMvpView,
    OnPageChangeListener, OnLoadCompleteListener {

    /**
     * Set only once onActivityInject has run; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: CheckContractPresenter
    /**
     * Page the PDF opens on; nothing in this class changes it, so loading starts at page 0.
     */
    private var mPageNumber: Int = 0
    private var mPath: String = ""
    private var mTitle = ""
    override fun onSuccess() {
        finish()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_pdf_show
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build()
            .inject(this)
        mPresenter.attachView(this)
    }
    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val bundle = intent.extras
        // Missing extras become empty strings, so the later endsWith and isEmpty checks never see
        // null.
        mTitle = bundle?.getString("title") ?: ""
        mPath = bundle?.getString("path") ?: ""
        var contractNum = bundle?.getString("contractNum") ?: ""
        tv_download.setOnClickListener {
            // With contractNum "123" the name is the prefix followed by "123.pdf"; with no
            // contract number it is the prefix followed by ".pdf".
            var fileName = "示例交易合同" + contractNum + ".pdf"
            // The first lambda runs when the user confirms; the second is the cancel action and
            // does nothing.
            CommonDialog(this, "是否下载签约文件", {
                LoadFileUtil().loadcheckFile(mPath, fileName)
            }, {}).show()
        }
        tv_title.text = mTitle

        // The check ignores case, so "a/B.PDF" matches, but a URL with a query such as "x.pdf?v=1"
        // does not and goes to the WebView.
        if (mPath.toLowerCase().endsWith(".pdf")) {
            web.visibility = View.GONE
            pdfView.visibility = View.VISIBLE
            // Download the PDF into a temporary file, then show it
            App.appComponent.httpApi().downloadFile(mPath)
                .map { responseBody ->
                    val dir = File(Environment.getExternalStorageDirectory().toString() + "/iMetro/")
                    // mkdirs also creates any missing parent directories.
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    // Every PDF is written to this same file named "temp", so each download
                    // replaces the previous one.
                    val file = File(Environment.getExternalStorageDirectory().toString() + "/iMetro/", "temp")
                    FileUtil.save(responseBody.byteStream(), file)
                    file
                }
                .runOnMainThread()
                .subscribe({ file ->
                    pdfView.fromFile(file)
                        .defaultPage(mPageNumber)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(DefaultScrollHandle(this))
                        .load()
                }, {
                    // A failure in the download or in saving the file ends here, and the PDF view
                    // stays empty.
                    ToastUtil.showShort("打开失败")
                })
        } else {
            web.visibility = View.VISIBLE
            pdfView.visibility = View.GONE
            web.isHorizontalScrollBarEnabled = false

            //设置 WebView 的一些基本属性
            web.settings.javaScriptEnabled = true
            web!!.settings.domStorageEnabled = true
            web!!.settings.setAppCacheEnabled(false)
            web!!.settings.useWideViewPort = true
            web!!.settings.allowFileAccess = true
            web!!.settings.cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
            // A 25 percent starting scale together with overview mode fits wide pages into the
            // screen.
            web.setInitialScale(25)
            web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            web.getSettings().setLoadWithOverviewMode(true)
            web.getSettings().setUseWideViewPort(true);
            web.getSettings().setSupportZoom(true);
            web.getSettings().setBuiltInZoomControls(true);
            web.getSettings().setDisplayZoomControls(false);
            web.getSettings().setDefaultTextEncodingName("utf-8");
            web!!.webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    // At 100 the bar is hidden and the title falls back to the page's own title
                    // only when no title was passed in.
                    if (newProgress == 100) {
                        //加载完成
                        progressBar.visibility = View.GONE
                        if (TextUtils.isEmpty(mTitle))
                            tv_title.text = view.title
                        else
                            tv_title.text = mTitle
                    } else {
                        // Progress 30 shows the loading text, while progress 70 already shows the
                        // page's title.
                        if (newProgress < 50) {
                            tv_title.text = "加载中..."
                        } else {
                            tv_title.text = view.title
                        }
                        //加载中
                        if (View.INVISIBLE == progressBar.visibility) {
                            progressBar.visibility = View.VISIBLE
                        }
                        progressBar.progress = newProgress
                    }
                    super.onProgressChanged(view, newProgress)
                }

            }
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to a browser.
            web.setWebViewClient(WebViewClient())
            if (!TextUtils.isEmpty(mPath)) {
                web.loadUrl(mPath)
            } else {
                val data = intent.getStringExtra("data")
                Log.d("webdata", data)
                // The HTML is loaded with a null base URL, so it is rendered as given, without a
                // page address to resolve relative links against.
                web.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
            }
        }
    }

    override fun onClick(p0: View?) {
    }

    /**
     * Required by OnLoadCompleteListener, which is passed to pdfView through onLoad; it does
     * nothing here.
     */
    override fun loadComplete(nbPages: Int) {
    }

    /**
     * Called through onPageChange as the PDF page changes; it does not record the page.
     */
    override fun onPageChanged(page: Int, pageCount: Int) {
    }
}
