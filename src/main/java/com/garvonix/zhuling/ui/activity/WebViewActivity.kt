/*
 * Shows web content in a WebView, either a URL from the "uri" extra or, if that is missing or
 * empty, an HTML string from the "data" extra. The toolbar title comes from the "title" extra, or
 * the default. A WebChromeClient updates the progress bar and title while the page loads. Back
 * steps through the WebView's history before leaving, and onDestroy clears and destroys the
 * WebView.
 */
package com.garvonix.zhuling.ui.activity

import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent

import kotlinx.android.synthetic.main.activity_webview.*

class WebViewActivity :BaseActivity(){



    // Replaced when a "title" extra is present. If that extra is an empty string, the page's own
    // title is shown once loading finishes.
    private var mTitle = "详情"

    override fun initViews() {
        tb_web_view.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_web_view.setNavigationOnClickListener { onBackPressed() }
        img_close.setOnClickListener { finish() }
        val uri = intent.getStringExtra("uri")
        if (intent.hasExtra("title")){
            mTitle = intent.getStringExtra("title")
        }

        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an external browser.
        wv_web.webViewClient = WebViewClient()
        wv_web.isHorizontalScrollBarEnabled = false//水平不显示
        wv_web.settings.javaScriptEnabled = true //支持js
        wv_web.settings.domStorageEnabled = true
        wv_web.settings.setAppCacheEnabled(false)//关闭应用缓存
        wv_web.settings.useWideViewPort = true

        wv_web.settings.allowFileAccess = true

        //不使用缓存
        wv_web.settings.cacheMode = WebSettings.LOAD_NO_CACHE

        //初始缩放比例25%
        wv_web.setInitialScale(25)
        //设置渲染优先级为高
        wv_web.settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        //大视图模式
        wv_web.settings.loadWithOverviewMode = true

        //支持viewport
        wv_web.settings.useWideViewPort = true

        //设置可以支持缩放
        wv_web.settings.setSupportZoom(true)
        // 设置显示缩放按钮
        wv_web.settings.builtInZoomControls = true
        // 设置不显示缩放按钮
        wv_web.settings.displayZoomControls = false
        // 编码，不乱码
        wv_web.settings.defaultTextEncodingName = "utf-8"

        wv_web.webChromeClient = object :WebChromeClient(){
            // Below 50 the title reads as loading, from 50 to 99 the previous text stays, and at
            // 100 the bar is hidden and the final title is set. For example, 30 then 70 then 100
            // shows the loading text, then the same text, then the title.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    progressBar.visibility = View.INVISIBLE
                    if (TextUtils.isEmpty(mTitle)){
                        tv_web_view.text = view.title
                    }else{
                        tv_web_view.text = mTitle
                    }
                } else {
                    if (newProgress < 50) {
                        tv_web_view.text = "加载中..."
                    }
                    if (View.INVISIBLE == progressBar.visibility) {
                        progressBar.visibility = View.VISIBLE
                    }
                    progressBar.progress = newProgress
                }
                super.onProgressChanged(view, newProgress)
            }
        }

        // A null or empty uri falls through to the HTML branch.
        if (!TextUtils.isEmpty(uri)){
            wv_web.loadUrl(uri)
        }else{
            val data = intent.getStringExtra("data")
            Log.d("webdata",data)
            // With a null base URL, relative links in the HTML have no site to resolve against.
            wv_web.loadDataWithBaseURL(null, data, "text/html", "utf-8", null)

        }


    }

    override fun onClick(v: View?) {

    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    override fun getContentViewId() =R.layout.activity_webview

    // Back steps through page history first and closes the activity only when no earlier page is
    // left.
    override fun onBackPressed() {
        if (wv_web.canGoBack()) {
            wv_web.goBack()
        } else {
            super.onBackPressed()
        }
    }


    // The WebView is cleared and destroyed before super.onDestroy so it is released while the
    // activity still holds it.
    override fun onDestroy() {
        if (wv_web != null) {
            wv_web.removeAllViews()
            wv_web.clearCache(true)
            wv_web.clearHistory()
            wv_web.destroy()
        }
        super.onDestroy()
    }


}
