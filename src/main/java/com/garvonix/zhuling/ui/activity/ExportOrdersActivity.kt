/*
 * Shows a server-generated order export inside a WebView and lets the user download that file.
 * initViews reads the order id and number from the launching intent, asks the presenter for the
 * export through orderExcel and configures the WebView. The presenter answers through onSuccess,
 * which loads the returned file address into the Office Online viewer and arms the confirm button.
 * The button opens a confirmation dialog; confirming hands the address and a built file name to
 * LoadFileUtil. onActivityInject must run before initViews uses mPresenter.
 */
package com.garvonix.zhuling.ui.activity

import android.text.TextUtils
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.ui.base.MvpView

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.SignOrderVo
import com.garvonix.zhuling.ui.mvpview.ExportOrdersMvpView
import com.garvonix.zhuling.ui.presenter.ExportOrdersPresenter
import com.garvonix.zhuling.widget.LoadFileUtil
import com.garvonix.zhuling.widget.dialog.CommonDialog

import javax.inject.Inject

/**
 *   导出订单
 */
class ExportOrdersActivity : BaseActivity(), ExportOrdersMvpView {
    @Inject
    lateinit var mPresenter: ExportOrdersPresenter

    private var mTitle = ""
    /**
     * Filled in initViews and used only to build the downloaded file name, so an absent extra
     * yields names like "采购单.xlsx".
     */
    var orderNum : String = "";

    override fun onClick(v: View?) {

    }

    override fun onSuccess(it: SignOrderVo) {
        // The address in vo is appended as it is as the src query parameter, so the file renders
        // through the public Office viewer page rather than locally.
        findViewById<WebView>(R.id.web).loadUrl("https://view.officeapps.live.com/op/view.aspx?src=" + it.vo)
        // Each onSuccess call replaces the click listener, so the dialog always uses the most
        // recent SignOrderVo.
        findViewById<TextView>(R.id.tv_sign_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                CommonDialog(this@ExportOrdersActivity , "是否确认导出订单" , {
                    // 文件扩展名取自地址最后一个 "." 之后的部分
                    var indexOf = it.vo.lastIndexOf(".")
                    // With no "." in the address, lastIndexOf gives -1 and substring(0) returns
                    // the whole address as the extension. With "…/x.xlsx" and orderNum "123", the
                    // name becomes "采购单123.xlsx".
                    val substring = it.vo.substring(indexOf +1 )
                    LoadFileUtil().loadcheckFile(it.vo , "采购单" + orderNum + "." + substring)
                } , {

                }).show()
            }

        })
    }

    override fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.icon_back_arrow)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener (object :  View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }

        })
        // Stays 0 when there are no extras or no "orderId" key, and 0 is still sent to orderExcel.
        var orderId = 0
        var i = intent.extras;
        if(i != null){
            orderId = i.getInt("orderId" , 0)
        }
        // Falls back to "" both when the extras are null and when the key is missing.
        orderNum = i?.getString("orderNum" , "") ?: ""
        mPresenter.orderExcel(orderId)
        findViewById<TextView>(R.id.tv_title).setText(mTitle)

        findViewById<WebView>(R.id.web).isHorizontalScrollBarEnabled = false; //设置不显示水平滚动条
        findViewById<WebView>(R.id.web).settings.javaScriptEnabled = true //设置能够解析Javascript
        findViewById<WebView>(R.id.web).getSettings().domStorageEnabled = true
        findViewById<WebView>(R.id.web).getSettings().setAppCacheEnabled(false)
        findViewById<WebView>(R.id.web).settings.useWideViewPort = true
        findViewById<WebView>(R.id.web).settings.allowFileAccess = true
        findViewById<WebView>(R.id.web).settings.cacheMode = WebSettings.LOAD_NO_CACHE
        findViewById<WebView>(R.id.web).setInitialScale(25) //为25%

        findViewById<WebView>(R.id.web)
            .getSettings()
            .setRenderPriority(WebSettings.RenderPriority.HIGH); // 提高渲染的优先级
        // 大视图模式
        findViewById<WebView>(R.id.web).getSettings().setLoadWithOverviewMode(true);
        findViewById<WebView>(R.id.web).getSettings().setUseWideViewPort(true);
        // 设置可以支持缩放
        findViewById<WebView>(R.id.web).getSettings().setSupportZoom(true);
        // 设置出现缩放工具
        findViewById<WebView>(R.id.web).getSettings().setBuiltInZoomControls(true);
        // 不显示缩放按钮
        findViewById<WebView>(R.id.web).getSettings().setDisplayZoomControls(false);

        var WEB_DEFAULT_CHARSET  : String= "utf-8"
        findViewById<WebView>(R.id.web).getSettings().setDefaultTextEncodingName(WEB_DEFAULT_CHARSET);
        findViewById<WebView>(R.id.web).setWebChromeClient(object : WebChromeClient() {

            // At 30 the title reads "加载中...", at 70 it shows the page title and at 100 the bar is
            // hidden. Because mTitle stays empty here, the page title is used at 100.
            override fun onProgressChanged(view: WebView, newProgress: Int) {
                if (newProgress == 100) {
                    var mPb = findViewById<ProgressBar>(R.id.progressBar);
                    mPb.setVisibility(View.GONE);
                    if (TextUtils.isEmpty(mTitle)) {
                        findViewById<TextView>(R.id.tv_title).setText(view.getTitle());
                    } else {
                        findViewById<TextView>(R.id.tv_title).setText(mTitle);
                    }
                } else {
                    if (newProgress < 50) {
                        findViewById<TextView>(R.id.tv_title).setText("加载中...");
                    } else {
                        findViewById<TextView>(R.id.tv_title).setText(view.getTitle());
                    }
                    var mPb = findViewById<ProgressBar>(R.id.progressBar);
                    // Only an INVISIBLE bar is shown again, so once it is GONE after a finished
                    // load it stays hidden for later loads.
                    if (View.INVISIBLE == mPb.getVisibility()) {
                        mPb.setVisibility(View.VISIBLE);
                    }
                    mPb.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        })
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // an external browser.
        findViewById<WebView>(R.id.web).setWebViewClient(WebViewClient())
    }

    override fun onActivityInject() {
        // Injects mPresenter first, so attachView can be called on it in the next line.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int =R.layout.activity_export_orders

}
