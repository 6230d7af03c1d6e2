/*
 * Shows one product's details and lets a buyer pick spec quantities to start an inquiry or add
 * them to the inquiry list. initViews reads the product id from the intent, asks the presenter for
 * details and, for logged-in users whose type is not 2, for the cart to fill the badge.
 * getProductDetailsSuccess fills the text views, the description WebView and the banner, and
 * stores mProductList, which the click handlers and the spec dialog then read. The dialog's
 * confirm button either opens ConfirmInquiryActivity or calls addCart, and addCartSuccess clears
 * the chosen quantities and reloads the badge.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.bumptech.glide.Glide
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.CartList
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.pojo.SpecsList
import com.garvonix.zhuling.ui.adapter.DialogSpecificationAdapter
import com.garvonix.zhuling.ui.mvpview.ProductDetailsMvpView
import com.garvonix.zhuling.ui.presenter.ProductDetailsPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.youth.banner.loader.ImageLoader

import kotlinx.android.synthetic.main.activity_product_details.*

import javax.inject.Inject

class ProductDetailsActivity : BaseActivity(), ProductDetailsMvpView {

    //询价单商品数量角标
    override fun getCartSuccess(cartList: List<CartList>) {
        // The badge shows how many cart entries there are, not the sum of their quantities: three
        // entries show "3", and an empty list hides the badge.
        if (cartList.isEmpty()) {
            backorder_red_dot.setVisibility(View.GONE)
        } else {
            backorder_red_dot.setVisibility(View.VISIBLE)
            backorder_red_dot.setText(cartList.size.toString())
        }
    }

    @Inject
    lateinit var mPresenter: ProductDetailsPresenter
    //商品详情
    lateinit var mProductList: CommodityDetail
    /**
     * Stays 0 until initViews reads the intent extra; addCart sends this value rather than
     * mProductList.id.
     */
    var productId: Int = 0

    //商品规格dialog
    private var tv_dialog_number: TextView? = null
    /**
     * Set again each time the spec dialog opens and handed to its adapter, so they always point at
     * the most recent dialog's views.
     */
    private var tv_dialog_totalprice: DecimalTextView? = null

    //webview
    lateinit var web: WebView


    //返回商品详情成功
    override fun getProductDetailsSuccess(productList: CommodityDetail) {

        //商品
        tv_product_title.setText(productList.name)
        //价格
        tv_product_price.setText(productList.price)
        //供应商名称
        tv_supplier_name.setText(productList.supplierName)
        //供应商主要经营
        tv_supplier_main_business.setText(productList.supplierMainBusiness)

        // web is created in initViews, so this callback must not run before initViews has assigned
        // it; the description is rendered as HTML with scripts off, with empty base URL and
        // history URL.
        web.loadDataWithBaseURL("", productList.describe, "text/html", "utf-8", "")

        //商品
        mProductList = productList

        //进行一系列的转换
        //网络图片地址
        val imags = mProductList.imgs.split(",")
        // Empty pieces from the comma split are dropped: "a.jpg,,b.jpg," gives [a.jpg, b.jpg].
        val imagList: MutableList<String> = arrayListOf()
        for (item in imags) {
            if (item.length > 0) {
                imagList.add(item)
            }
        }

        //将图片赋值到轮播图（数字指示器，居右）
        banner.setImageLoader(GlideUrlImageLoader())
        banner.setImages(imagList)
        banner.setBannerStyle(2)
        banner.setIndicatorGravity(7)
        banner.start()
        banner.setOnBannerClickListener { }
    }

    //轮播图图片加载
    class GlideUrlImageLoader : ImageLoader() {
        /**
         * Whatever path the banner holds is handed to Glide as is and cropped to fill the view.
         */
        override fun displayImage(context: Context, path: Any?, imageView: ImageView) {
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            Glide.with(context).load(path).into(imageView)
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_product_details
    }

    override fun initViews() {
        //状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val window = window
            window.statusBarColor = Color.TRANSPARENT
            val decorView = window.decorView

            // Together with the transparent status bar, this lets the content draw behind the
            // status bar.
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        // The activity needs extras; with none, the !! on the next statement throws.
        var bundle = this.intent.extras

        // 获取商品详情
        productId = bundle!!.getInt("product_detail_id")
        // getInt returns 0 when the key is missing, and that 0 is still sent to the presenter.
        mPresenter.getProductDetails(productId)

        //申明服务类型（商品数量角标）
        if (GenApp.sUid != null && 0 != GenApp.sUid) {
            //服务为采购方
            if (GenApp.type != 2) {
                // Only requested when a user id is set and non-zero and the type is not 2;
                // otherwise the badge keeps its layout state.
                mPresenter.getCart(GenApp.purchaserId)
            }
        }

        //点击事件
        tv_inquiry.setOnClickListener(this)
        tv_add_inquiry.setOnClickListener(this)
        // Raises the back icon above its siblings in the same parent so other children do not
        // cover it.
        iv_details_back.bringToFront()
        iv_details_back.setOnClickListener(this)
        ll_backhome.setOnClickListener(this)
        rl_backorder.setOnClickListener(this)
        rl_store.setOnClickListener(this)

        //webview设置
        web = WebView(applicationContext)
        //隐藏水平滚动条
        web.isHorizontalScrollBarEnabled = false
        //商品描述为供应商提供的内容，不执行js
        web.getSettings().javaScriptEnabled = false
        //开启DOM storage
        web.getSettings().domStorageEnabled = true
        //关闭应用缓存
        web.getSettings().setAppCacheEnabled(false)
        web.getSettings().useWideViewPort = true
        web.getSettings().allowFileAccess = false
        web.getSettings().allowContentAccess = false
        web.getSettings().cacheMode = WebSettings.LOAD_NO_CACHE
        // The argument is a percentage, so the page starts at 25%; the overview mode and wide
        // viewport below then fit the page to the view width.
        web.setInitialScale(25)
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH)

        web.getSettings().loadWithOverviewMode = true
        web.getSettings().useWideViewPort = true
        //设置支持缩放
        web.getSettings().setSupportZoom(true)
        web.getSettings().setBuiltInZoomControls(true)
        //不显示缩放按钮
        web.getSettings().setDisplayZoomControls(false)
        web.getSettings().defaultTextEncodingName = "utf-8"
        // A plain WebViewClient keeps link loads inside this WebView instead of handing them to
        // another app.
        web.setWebViewClient(WebViewClient())

        tv_describe.addView(web)
    }

    override fun addCartSuccess() {
        ToastUtil.showShortTop("加入询价单成功！")
        // The spec sheet starts from zero again, as on a fresh page.
        mProductList.goodsSpecs.forEach { it.number = 0 }
        //申明服务类型（商品数量角标）
        if (GenApp.sUid != null && 0 != GenApp.sUid) {
            //服务为采购方
            if (GenApp.type != 2) {
                mPresenter.getCart(GenApp.purchaserId)
            }
        }
    }

    override fun onActivityInject() {
        // mPresenter is lateinit, so injection has to finish before attachView is called on it.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    fun toLogin() {
        val bundle = Bundle()
        bundle.putInt("status", 0)
        // Every login redirect passes tv_inquiry as the view, whichever control was tapped.
        startActivity(tv_inquiry, LoginActivity::class.java, bundle)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_add_inquiry -> {//加入询价单
                // Needs a login, then a passed real-name check, then type 1. The tap does nothing
                // until mProductList has been loaded.
                if (GenApp.sUid == null || 0 == GenApp.sUid) {
                    toLogin()
                } else {
                    if (CommonUtils.judgeRealName(this, tv_add_inquiry)) {
                        if (GenApp.type == 1) {
                            if (::mProductList.isInitialized) showChooseNumDialog(mProductList, 1)
                        } else {
                            ToastUtil.showShort("请切换到买家账号")
                        }
                    }
                }
            }
            // Same login, real-name and type checks as adding to the list; status 0 makes the
            // dialog's confirm open ConfirmInquiryActivity.
            R.id.tv_inquiry -> {//发起询价
                if (GenApp.sUid == null || 0 == GenApp.sUid) {
                    toLogin()
                } else {
                    if (CommonUtils.judgeRealName(this, tv_inquiry)) {
                        if (GenApp.type == 1) {
                            if (::mProductList.isInitialized) showChooseNumDialog(mProductList, 0)
                        } else {
                            ToastUtil.showShort("请切换到买家账号")
                        }
                    }
                }
            }
            R.id.iv_details_back -> {
                onBackPressed()
            }
            // Unlike the inquiry buttons, this only blocks type 2, so any other logged-in type
            // passes; it posts MessageEvent("1") on the bus before opening MainActivity and
            // finishing this page.
            R.id.rl_backorder -> {//询价单
                if (GenApp.sUid == null || 0 == GenApp.sUid) {
                    toLogin()
                    return
                }
                if (GenApp.type == 2) {
                    ToastUtil.showShort("请切换到买家账号")
                } else {
                    GenApp.bus.post(MessageEvent("1"))
                    startActivity(rl_backorder, MainActivity::class.java)
                    finish()
                }
            }
            R.id.rl_store -> {//进入店铺
                // mProductList is lateinit, so this tap does nothing if the details have not
                // arrived yet.
                if (!::mProductList.isInitialized) return
                var bundle = Bundle()
                bundle.putInt("supplierId", mProductList.supplierId)
                bundle.putString("supplierName", mProductList.supplierName)
                startActivity(rl_store, ShopSearchGoodsActivity::class.java, bundle)

            }
            // Does the same as rl_store: opens the supplier's shop with its id and name.
            R.id.ll_backhome -> {//进入店铺
                if (!::mProductList.isInitialized) return
                var bundle = Bundle()
                bundle.putInt("supplierId", mProductList.supplierId)
                bundle.putString("supplierName", mProductList.supplierName)
                startActivity(ll_backhome, ShopSearchGoodsActivity::class.java, bundle)
            }
            else -> {
            }
        }
    }

    /**
     * 选择数量
     */
    fun showChooseNumDialog(productList: CommodityDetail, status: Int) {
        // A new dialog and view are built on every call; nothing is reused between openings.
        val dialog = Dialog(this, R.style.DialogStyle)
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_product_inquiry, null)
        dialog.setCanceledOnTouchOutside(true)// 设置点击Dialog外部区域关闭Dialog
        dialog.setCancelable(true)// 设置可通过返回键关闭Dialog

        val window = dialog.window
        window!!.setGravity(Gravity.BOTTOM)// 此处可以设置dialog显示的位置
        val layoutParams = window.attributes// 获取窗口布局参数
        window.decorView.setBackgroundColor(resources.getColor(R.color.transparent))// 去掉背景黑边的问题
        window.decorView.setPadding(0, 0, 0, 0)

        dialog.setContentView(view)// 加载dialog布局
        dialog.show()
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT//设置dialog宽度
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT//设置dialog高度

        // Width and height take effect only when the changed attributes are set back on the
        // window, done here after show().
        window.attributes = layoutParams

        val recyclerView = view.findViewById<RecyclerView>(R.id.rl_dialog_specification)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        //商品图片
        val iv_dialog_img = view.findViewById<ImageView>(R.id.iv_dialog_imag)
        //进行一系列的转换
        //网络图片地址
        val imags = productList.imgs.split(",")
        // Uses the first comma piece of imgs with double quotes removed; an empty imgs still
        // splits into one empty string, so get(0) does not throw.
        Glide.with(this@ProductDetailsActivity).load(imags.get(0).replace("\"", "")).into(iv_dialog_img)

        //商品图片关闭
        val iv_dialog_dismiss = view.findViewById<ImageView>(R.id.iv_dialog_dismiss)
        iv_dialog_dismiss.setOnClickListener { dialog.dismiss() }

        val bt_dialog_confirm = view.findViewById<Button>(R.id.bt_dialog_confirm)
        //确定提交
        bt_dialog_confirm.setOnClickListener {

            //获取数量大于0的规格
            var specsMap = mutableListOf<SpecsList>()
            // Quantities are read from mProductList.goodsSpecs, not from the productList
            // parameter; every call shown passes mProductList, so these are the same specs the
            // adapter was given.
            for (item in mProductList.goodsSpecs) {
                if (item.number > 0) {
                    specsMap.add(item)
                }
            }

            //未选择任何规格
            if (specsMap.size == 0) {
                ToastUtil.showShort("请选择商品")
                return@setOnClickListener
            } else {
                // The copy gets specsMap as its goodsSpecs, so mProductList's list is left
                // untouched.
                var model: CommodityDetail = CommodityDetail(
                    mProductList.id,
                    mProductList.supplierId,
                    mProductList.supplierName,
                    mProductList.supplierMainBusiness,
                    mProductList.name,
                    mProductList.imgs,
                    mProductList.num,
                    mProductList.unit,
                    mProductList.categoryId,
                    mProductList.categoryStr,
                    mProductList.note,
                    mProductList.created,
                    mProductList.describe,
                    mProductList.price,
                    mProductList.isOnSale,
                    totalprice = mProductList.totalprice,
                    goodsSpecs = mutableListOf()
                )



                // The copy shares the selected SpecsList objects with mProductList, so their
                // numbers stay in step until addCartSuccess sets them back to zero.
                model.goodsSpecs = specsMap

                //发起询价
                if (status == 0) {
                    val intent = Intent(this, ConfirmInquiryActivity::class.java)
                    intent.putExtra("mProductList", model)
                    startActivity(intent)
                    dialog.dismiss()
                } else {
                    //加入询价单
                    var strMar = ""
                    //最后传的字符串，格式为 规格id,数量; 依次拼接在前面
                   for(item in 0 until  model.goodsSpecs.size){
                       // Each pair is put in front of the string, so the last spec comes first:
                       // specs (id 5, number 2) then (id 8, number 1) give "5,2;" and then
                       // "8,1;5,2;".
                       strMar = model.goodsSpecs[item].id.toString() + "," + model.goodsSpecs[item].number + ";" + strMar
                   }
                    // The dialog is dismissed right after the request; the quantities are only
                    // cleared once addCartSuccess is called.
                    mPresenter.addCart(productId, GenApp.purchaserId, strMar)
                    dialog.dismiss()
                }
            }
        }

        val tv_dialog_title = view.findViewById<TextView>(R.id.tv_dialog_title)
        tv_dialog_title.text = productList.name
        //单价
        val tv_dialog_price = view.findViewById<TextView>(R.id.tv_dialog_price)
        tv_dialog_price.text = productList.price
        //选中商品数量
        tv_dialog_number = view.findViewById(R.id.tv_dialog_number)
        //选中商品价格
        tv_dialog_totalprice = view.findViewById(R.id.tv_dialog_totalprice)
        val tv_dialog_unit = view.findViewById<TextView>(R.id.tv_dialog_unit)
        tv_dialog_unit.text = productList.unit


        //规格列表
        val mAdapter = DialogSpecificationAdapter(productList, tv_dialog_number!!, tv_dialog_totalprice!!)
        recyclerView.adapter = mAdapter
    }
}
