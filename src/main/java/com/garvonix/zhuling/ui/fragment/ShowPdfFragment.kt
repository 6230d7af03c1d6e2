/*
 * Shows a document from a path or URL. A path ending in .pdf is downloaded through the app's HTTP
 * API, written under an iMetro folder on external storage and opened in a PDFView; any other path
 * is loaded into a WebView. setData reads the views with view!!, so it can only be called once the
 * view exists. The download subscription is kept in mDisposable and disposed in onDestroyView. The
 * page-change and load-complete callbacks are wired to the PDFView but do nothing.
 */
package com.garvonix.zhuling.ui.fragment

import android.os.Environment
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.garberio.appcore.extention.runOnMainThread
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.toast.ToastUtil
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.ui.utils.FileUtil
import io.reactivex.disposables.Disposable
import java.io.File

class ShowPdfFragment: BaseFragment(),OnPageChangeListener,OnLoadCompleteListener{



    /**
     * Passed as the start page to defaultPage; nothing here changes it, so the PDF opens at page
     * 0.
     */
    private var mPageNumber:Int = 0

    /** The PDF download under way, cancelled when the view goes. */
    private var mDisposable: Disposable? = null

    override fun getContentViewId(): Int {
        return R.layout.fragment_show_pdf
    }

    override fun onFragmentInject() {

        DaggerViewComponent
            .builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)

    }

    override fun initViews() {

    }

    override fun onPageChanged(page: Int, pageCount: Int) {

    }

    override fun loadComplete(nbPages: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing stops the download so that its callbacks do not reach view!! after the view is
        // gone.
        mDisposable?.dispose()
    }

    fun setData(mPath: String){
        Log.d("1-------", mPath)
        // The check ignores case, so "docs/A.PDF" opens as a PDF, while "a.pdf?x=1" does not end
        // in .pdf and goes to the WebView.
        if (mPath.toLowerCase().endsWith(".pdf")){

            view!!.findViewById<WebView>(R.id.web).visibility = View.GONE

            view!!.findViewById<PDFView>(R.id.pdfView).visibility = View.VISIBLE

            // Saving runs inside map, before runOnMainThread; only the subscribe callbacks, which
            // touch views, come after it.
            mDisposable = App.appComponent.httpApi().downloadFile(mPath)
                .map {
                    val path =
                        File(Environment.getExternalStorageDirectory().toString() + "/iMetro/") // 目录名称
                    if (!path.exists()) { // 判断文件目录是否存在
                        path.mkdirs()
                    }
                    // Keeps the text after the last slash, so ".../files/a.pdf" gives "a.pdf";
                    // with no slash, lastIndexOf gives -1, so the start index is 0 and the whole
                    // path is used.
                    val name =
                        mPath.substring(
                            mPath.lastIndexOf("/") + 1,
                            mPath.length
                        )
                    val file = File(
                        Environment.getExternalStorageDirectory().toString() + "/iMetro/",
                        name
                    )
                    // The saved File is what the subscriber receives and opens.
                    FileUtil.save(it.byteStream(), file)
                    file
                }.runOnMainThread().subscribe({
                    // Each call builds a new configuration for the PDFView and loads it from the
                    // saved file, starting at mPageNumber.
                    view!!.findViewById<PDFView>(R.id.pdfView).fromFile(it)
                        .defaultPage(mPageNumber)
                        .onPageChange(this)
                        .enableAnnotationRendering(true)
                        .onLoad(this)
                        .scrollHandle(DefaultScrollHandle(context))
                        .onError { t ->
                            Log.e(
                                "PDF----------",
                                "1-------\n" + "Cannot load t " + t + "\nCannot load url " + it.getPath()
                            )
                            // A failure to open the whole file shows a toast; the page-error
                            // handler below only logs.
                            ToastUtil.showShort("打开失败")
                        }
                        .onPageError { page, t ->
                            Log.e(
                                "PDF----------",
                                "1-------" + "Cannot load page " + page + "\nCannot load t " + t + "\nCannot load url " + it.getPath()
                            )
                        }
                        .load()
                },{

                    // Reached when the download, the folder or the save step fails.
                    ToastUtil.showShort("打开失败")

                })

        }else {

            view!!.findViewById<WebView>(R.id.web).visibility = View.VISIBLE

            view!!.findViewById<PDFView>(R.id.pdfView).visibility = View.GONE

            val mWebView = view!!.findViewById<WebView>(R.id.web)
            mWebView.setHorizontalScrollBarEnabled(false)
            mWebView.getSettings().setJavaScriptEnabled(true)
            mWebView.getSettings().setDomStorageEnabled(true)
            mWebView.getSettings().setAppCacheEnabled(false)
            mWebView.getSettings().setUseWideViewPort(true)
            mWebView.getSettings().setAllowFileAccess(true)
            mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE)
            // The value is a percentage; together with the wide viewport and overview mode, the
            // page starts zoomed out, and built-in zoom lets the user enlarge it.
            mWebView.setInitialScale(25)
            mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH)
            mWebView.getSettings().setLoadWithOverviewMode(true)
            mWebView.getSettings().setUseWideViewPort(true)
            mWebView.getSettings().setSupportZoom(true)
            mWebView.getSettings().setBuiltInZoomControls(true)
            mWebView.getSettings().setDisplayZoomControls(false)

            mWebView.getSettings().setDefaultTextEncodingName("utf-8")
            // A plain WebViewClient keeps links that are followed inside this WebView rather than
            // handing them to a browser.
            mWebView.webViewClient = WebViewClient()
            // An empty path leaves the WebView shown but blank.
            if (!TextUtils.isEmpty(mPath)) {
                mWebView.loadUrl(mPath)
            }

        }

    }

}
