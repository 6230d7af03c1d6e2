/*
 * Shows one product's details and lets the user put it on or take it off sale. initViews registers
 * with the event bus, reads the product id from the intent and asks the presenter for details. The
 * presenter answers through getProductDetailsSuccess, which fills the text views, loads the HTML
 * description into a WebView, and feeds the image URLs to the banner. Toggling sale state goes
 * through a confirm dialog to isOnSaleGood, and its success callback onRefreshSuccess reloads the
 * details.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.bumptech.glide.Glide
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.ui.mvpview.GoodsDetailsMvpView
import com.garvonix.zhuling.ui.presenter.GoodsDetailsPresenter
import com.garvonix.zhuling.ui.utils.SchemeManager
import com.garvonix.zhuling.widget.dialog.Common2Dialog
import com.youth.banner.loader.ImageLoader

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_goods_details.*
import org.greenrobot.eventbus.Subscribe

class GoodsDetailsActivity : BaseActivity(), GoodsDetailsMvpView {

    @Inject
    lateinit var mPresenter: GoodsDetailsPresenter
    /**
     * Set only in getProductDetailsSuccess, so onClick checks isInitialized before touching it.
     */
    lateinit var mProductList: CommodityDetail
    /**
     * Stays 0 until initViews reads the intent extra, and is reused for every reload.
     */
    var productId: Int = 0
    lateinit var web: WebView

    /**
     * isOnSale is the state just applied: 0 means taken off sale, anything else put on sale.
     */
    override fun onRefreshSuccess(isOnSale: Int) {
        if (isOnSale == 0) {
            ToastUtil.showShort("商品下架成功")
        } else {
            ToastUtil.showShort("商品上架成功")
        }
        // Reloading refreshes mProductList and the button label, so the next click sends the
        // opposite state.
        mPresenter.getProductDetails(productId)
    }

    override fun initViews() {
        GenApp.bus.register(this)
        // 透明状态栏，内容延伸到状态栏下方
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE

        }

        // The !! throws if the activity was started without extras, and getInt gives 0 when the
        // key is missing.
        productId = intent.extras!!.getInt("product_detail_id")

        mPresenter.getProductDetails(productId)

        tv_inquiry.setOnClickListener(this)
        tv_add_inquiry.setOnClickListener(this)
        iv_details_back.bringToFront()
        iv_details_back.setOnClickListener(this)
        rl_store.setOnClickListener(this)

        // Built with the application context and added by code into the tv_describe container.
        web = WebView(applicationContext)
        web.isHorizontalScrollBarEnabled = false//水平不显示
        val settings = web.settings
        //如果访问的页面中有Javascript，则webview必须设置支持Javascript
        settings.javaScriptEnabled = true
        //支持DOM
        settings.domStorageEnabled = true
        settings.setAppCacheEnabled(false)//关闭应用缓存
        settings.useWideViewPort = true
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE//不使用缓存
        web.setInitialScale(25)//初始缩放 25%
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH)
        settings.loadWithOverviewMode = true//自适应
        settings.useWideViewPort = true//自适应
        settings.setSupportZoom(true)
        settings.builtInZoomControls = true
        settings.displayZoomControls = false
        settings.defaultTextEncodingName = "utf-8"//默认编码
        web.webViewClient = WebViewClient()
        tv_describe.addView(web)
    }

    override fun getProductDetailsSuccess(productList: CommodityDetail) {

        tv_product_title.text = productList.name
        tv_product_price.text = productList.price

        tv_supplier_name.text = productList.supplierName
        tv_supplier_main_business.text = productList.supplierMainBusiness

        // The description is HTML text loaded as data with an empty base URL.
        web.loadDataWithBaseURL("", productList.describe, "text/html", "utf-8", "")

        mProductList = productList
        val imgs = ArrayList<String>()
        // Splits the comma list and drops empty pieces, so "a.jpg,,b.jpg," gives two images.
        for (s in productList.imgs.split(",")) {
            if (s.isNotEmpty()) imgs.add(s)
        }

        banner.setImageLoader(GlideUrlImageLoader())
        //设置图片集合
        banner.setImages(imgs)
        // 指示器样式与位置
        banner.setBannerStyle(2)
        banner.setIndicatorGravity(7)
        //banner设置方法全部调用完毕时最后调用
        banner.start()
        banner.setOnBannerClickListener({ })
        // The label names the action a click will take: an off-sale product (0) offers putting it
        // on sale.
        if (productList.isOnSale == 0) {
            tv_add_inquiry.text = "上架"
        } else {
            tv_add_inquiry.text = "下架"

        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Reloads only when a bus message has exactly this product-modified text. Other messages are
     * ignored.
     */
    @Subscribe
    fun message(event: MessageEvent) {
        when (event.msg) {
            "商品修改成功" -> {
                mPresenter.getProductDetails(productId!!)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initViews so the bus drops this activity.
        GenApp.bus.unregister(this)
    }

    override fun onClick(v: View?) {
        // Until details have loaded, only the back button works. v!! throws if a null view is
        // passed.
        if (v!!.id != R.id.iv_details_back && !::mProductList.isInitialized) return
        when (v.id) {
            R.id.iv_details_back -> onBackPressed()
            R.id.tv_add_inquiry -> {
                // Confirming sends the opposite state, 0 becomes 1 and anything else becomes 0.
                // The cancel action does nothing.
                if (mProductList.isOnSale == 0) {
                    Common2Dialog(this, "确定上架该商品？",
                            { mPresenter.isOnSaleGood(mProductList.id.toString(), 1) },
                            {}).show()
                } else {
                    Common2Dialog(this, "确定下架该商品？",
                            { mPresenter.isOnSaleGood(mProductList.id.toString(), 0) },
                            {}).show()
                }
            }
            R.id.rl_store -> {
                val bundle = Bundle()
                // Hands the supplier id and name to the shop search screen.
                bundle.putInt("supplierId", mProductList.supplierId)
                bundle.putString("supplierName", mProductList.supplierName)
                startActivity(rl_store, ShopSearchGoodsActivity::class.java, bundle)
            }

            R.id.tv_inquiry -> SchemeManager.jumpNewGoods(this, tv_add_inquiry, mProductList.id)
        }
    }

    /**
     * Banner image loader that center-crops each image view, then lets Glide load the given path
     * into it.
     */
    class GlideUrlImageLoader : ImageLoader() {
        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context).load(path).into(imageView)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_goods_details
    }

}
