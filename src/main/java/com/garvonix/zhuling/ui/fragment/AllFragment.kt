/*
 * Builds a home feed screen with a banner carousel, a two-column grid of commodities that loads
 * page by page, and a three-item onboarding checklist. onFragmentInject injects the presenter and
 * attaches this fragment as its view. initViews then wires up the widgets, registers on the app
 * bus and starts the first load. The presenter answers through getBannerSuccess and
 * getCommodityListSuccess. The shared page counter is set by the refresh and load-more listeners
 * and read when results arrive, which decides whether they replace or extend commodityList. Bus
 * messages re-run showQuickLearning, and onDestroy unregisters from the bus.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent

import com.bumptech.glide.Glide
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity
import com.garvonix.zhuling.ui.activity.PersonalInformationActivity
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity
import com.garvonix.zhuling.ui.activity.ReleaseForActivity
import com.garvonix.zhuling.ui.activity.ShowAdActivity
import com.garvonix.zhuling.ui.activity.WantBuyActivity
import com.garvonix.zhuling.ui.activity.WebViewActivity
import com.garvonix.zhuling.ui.adapter.StaggeredGridAllAdapter
import com.garvonix.zhuling.ui.mvpview.AllFragmentMvpView
import com.garvonix.zhuling.ui.presenter.AllFragmentPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.decoration.SpaceItemDecoration
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.umeng.analytics.MobclickAgent
import com.youth.banner.Banner
import com.youth.banner.BannerConfig
import com.youth.banner.loader.ImageLoader

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

class AllFragment : BaseFragment(), AllFragmentMvpView, View.OnClickListener {


    /**
     * Injected in onFragmentInject. loadData calls it, so injection must have happened before
     * initViews runs.
     */
    @Inject
    lateinit var mPresenter: AllFragmentPresenter
    /**
     * Zero-based page index sent to getCommodityList. Refresh resets it to 0 and load-more
     * increments it. A value of 0 makes getCommodityListSuccess clear the list before adding.
     */
    var page = 0
    /**
     * Created in initViews over commodityList. Because it is lateinit, a list result that arrives
     * before initViews would throw.
     */
    lateinit var adapter: StaggeredGridAllAdapter
    /**
     * The same instance the adapter renders, so it is mutated in place and never reassigned;
     * otherwise the grid would keep showing the old list.
     */
    var commodityList = ArrayList<FirstCommodity>()

    /**
     * Runs on every loadData, including each refresh and load-more, so the images and click
     * listener are reset each time. Slides advance every 5000 ms with a circle indicator.
     */
    override fun getBannerSuccess(imageList: List<BannerList>) {
        view!!.findViewById<Banner>(R.id.banner).setImageLoader(
            GlideUrlImageLoader()
        ).setImages(imageList).setDelayTime(5000).setBannerStyle(BannerConfig.CIRCLE_INDICATOR).start()

        // Every click logs an analytics event with this class name and the current time before
        // dispatching on the slide's targetType. Values other than 0 to 4 are logged but open
        // nothing.
        view!!.findViewById<Banner>(R.id.banner).setOnBannerClickListener { position ->

            val map = hashMapOf<String, Any>()
            map["page"] = javaClass.simpleName
            map["date"] = DateFormatter.getLongTime2(System.currentTimeMillis())
            MobclickAgent.onEventObject(requireContext(), "banner", map)


            // banner positions start at 1
            when (imageList[position - 1].targetType) {
                // For example, clicking position 1 reads imageList[0]. A null targetId is passed
                // on as product id 0.
                0 -> {
                    val bundle = Bundle()
                    bundle.putInt(
                        "product_detail_id",
                        imageList[position - 1].targetId ?: 0
                    )
                    CommonUtil.startActivity(
                        context as Activity, view!!.findViewById<Banner>(R.id.banner),
                        ProductDetailsActivity::class.java, bundle
                    )
                }
                // The target URL is handed to the web view under the key "uri".
                1 -> {
                    val bundle = Bundle()
                    bundle.putString("uri", imageList[position - 1].targetUrl)
                    CommonUtil.startActivity(
                        context as Activity, view!!.findViewById<Banner>(R.id.banner),
                        WebViewActivity::class.java, bundle
                    )
                }
                // The must-read page opens only when judgeLogin returns true.
                2 -> {
                    if (CommonUtils.judgeLogin(
                            context!!,
                            view!!.findViewById<Banner>(R.id.banner)
                        )
                    ) {
                        CommonUtil.startActivity(
                            context as Activity, view!!.findViewById<Banner>(R.id.banner),
                            CoupleMustReadActivity::class.java
                        )
                    }
                }
                // Both types pass the whole banner entry as a Parcelable, so the ad screen
                // receives all of its fields.
                3, 4 -> {
                    val bundle = Bundle()
                    bundle.putParcelable(
                        "banner",
                        imageList[position - 1]
                    )
                    CommonUtil.startActivity(
                        context as Activity, view!!.findViewById<Banner>(R.id.banner),
                        ShowAdActivity::class.java, bundle
                    )
                }
            }
        }
    }

    /**
     * A page-0 result replaces the list, and any later page is appended. For example, refresh
     * loads 10 items, then load-more at page 1 adds 10 more for 20. An empty later page leaves the
     * list unchanged, even though page was already incremented.
     */
    override fun getCommodityListSuccess(it: List<FirstCommodity>) {
        if (page == 0) {
            commodityList.clear()
        }

        commodityList.addAll(it)
        adapter.notifyDataSetChanged()
    }

    /**
     * The banner passes back each element given to setImages as path. The cast therefore requires
     * those elements to be BannerList, and anything else throws ClassCastException. FIT_XY
     * stretches the image to fill the slide.
     */
    class GlideUrlImageLoader : ImageLoader() {
        override fun displayImage(
            context: Context, path: Any?, imageView: ImageView
        ) {
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(context)
                .load((path as BannerList).img)
                .into(imageView)
        }
    }


    override fun getContentViewId(): Int
        = R.layout.fragment_all

    /**
     * Builds the view component from the app-wide component and injects it. Attaching this
     * fragment lets the presenter's success callbacks reach it.
     */
    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build()
            .inject(this)
        mPresenter.attachView(this)
    }

    /**
     * The isRegistered check keeps a repeated initViews from registering this fragment on the bus
     * twice.
     */
    override fun initViews() {
        if (!GenApp.bus.isRegistered(this)) GenApp.bus.register(this)
        setUpLoadingArea(view!!.findViewById<LinearLayout>(R.id.ll_layout))

        // A plain two-column grid despite the variable name. The decoration below spaces 2 columns
        // 10 dp apart.
        val staggeredGridLayoutManager =
            GridLayoutManager(context, 2)
        view!!.findViewById<RecyclerView>(R.id.rl_fragmentall).layoutManager =
            staggeredGridLayoutManager

        //设置item间距
        view!!.findViewById<RecyclerView>(R.id.rl_fragmentall).addItemDecoration(
            SpaceItemDecoration(
                2, context!!.dp2px(10f)
            )
        )

        // The adapter wraps commodityList itself, so later changes only need notifyDataSetChanged.
        adapter = StaggeredGridAllAdapter(commodityList)
        view!!.findViewById<RecyclerView>(R.id.rl_fragmentall).adapter = adapter

        // All six views route to onClick, which tells them apart by identity.
        view!!.findViewById<TextView>(R.id.tv_release_for).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_want_buy).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_couple_must_read).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.item_identity_authentication).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.item_perfect_information).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.item_couple_must_read).setOnClickListener(this)

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnRefreshListener(object : OnRefreshListener {
                // A refresh restarts at page 0 so the result replaces the list. finishRefresh is
                // called at once, before the response arrives, so the spinner stops early.
                override fun onRefresh(it: RefreshLayout) {
                    page = 0
                    loadData()
                    it.finishRefresh(true)
                }
            })

        view!!.findViewById<SmartRefreshLayout>(R.id.refresh)
            .setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    // Requests the next page, and loadData also refetches the banner. The footer
                    // is closed immediately rather than when data arrives.
                    page++
                    loadData()
                    it.finishLoadMore(true)
                }
            })


        // The first load uses page 0.
        loadData()

        // Must run after the item click listeners are attached, because setOnClickListener makes a
        // view clickable again and would undo the isClickable = false set for completed items.
        showQuickLearning()
    }

    /**
     * Bus subscriber. The null view check is needed because showQuickLearning dereferences view
     * with !!, and events can arrive when no view exists.
     */
    @Subscribe
    fun message(event: MessageEvent) {
        if (view == null) return
        // Only the one message string below triggers a refresh, and all others are ignored.
        when (event.msg) {
            "快速上手刷新" -> {
                showQuickLearning()
            }
        }
    }


    /**
     * Unregisters once, matching the guarded registration in initViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        GenApp.bus.unregister(this)
    }

    /**
     * Both requests read the current page, so callers set page before calling.
     */
    fun loadData() {
        mPresenter.getBanner()
        mPresenter.getCommodityList(page)
    }

    /**
     * Status 1 marks an item done and 0 marks it pending. When sUid is 0, the identity and profile
     * items are reset to pending, while the must-read item and the panel's visibility are left as
     * they were.
     */
    fun showQuickLearning() {
        if (GenApp.sUid == 0) {
            showItemIdentity(0)
            showItemPerfect(0)
        } else {
            if (CommonUtils.judgeIdenti()) {
                showItemIdentity(0)
            } else {
                showItemIdentity(1)
            }

            if (GenApp.isPersonalInfo) {
                showItemPerfect(0)
            } else {
                showItemPerfect(1)
            }

            // A true value for this preference marks the must-read item done.
            val showSp = GenApp.preferencesHelper.getBooleanConfig("is_novice_frist")
            if (showSp) {
                showItemCouple(1)
            } else {
                showItemCouple(0)
            }

            if (!CommonUtils.judgeIdenti() && !GenApp.isPersonalInfo && showSp) {
                view!!.findViewById<LinearLayout>(R.id.ll_quick_learning).visibility =
                    View.GONE
            } else {
                view!!.findViewById<LinearLayout>(R.id.ll_quick_learning).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * Status 1 shows the done style: not clickable, dark text and the ic_btn_black_2 background.
     * Any other value restores the clickable pending style with white text.
     */
    fun showItemIdentity(status: Int) {
        if (status == 1) {
            view!!.findViewById<TextView>(R.id.item_identity_authentication).isClickable = false
            view!!.findViewById<TextView>(R.id.item_identity_authentication).text = "已完成"
            view!!.findViewById<TextView>(R.id.item_identity_authentication)
                .setTextColor(context!!.ofColor(R.color.black_33))
            view!!.findViewById<TextView>(R.id.item_identity_authentication)
                .setBackgroundResource(R.mipmap.ic_btn_black_2)
        } else {
            view!!.findViewById<TextView>(R.id.item_identity_authentication).isClickable = true
            view!!.findViewById<TextView>(R.id.item_identity_authentication).text = "去完成"
            view!!.findViewById<TextView>(R.id.item_identity_authentication)
                .setTextColor(context!!.ofColor(R.color.white))
            view!!.findViewById<TextView>(R.id.item_identity_authentication)
                .setBackgroundResource(R.mipmap.ic_btn_black_1)
        }
    }

    /**
     * Same two styles as showItemIdentity, applied to the profile item.
     */
    fun showItemPerfect(status: Int) {
        if (status == 1) {
            view!!.findViewById<TextView>(R.id.item_perfect_information).isClickable = false
            view!!.findViewById<TextView>(R.id.item_perfect_information).text = "已完成"
            view!!.findViewById<TextView>(R.id.item_perfect_information)
                .setTextColor(context!!.ofColor(R.color.black_33))
            view!!.findViewById<TextView>(R.id.item_perfect_information)
                .setBackgroundResource(R.mipmap.ic_btn_black_2)
        } else {
            view!!.findViewById<TextView>(R.id.item_perfect_information).isClickable = true
            view!!.findViewById<TextView>(R.id.item_perfect_information).text = "去完成"
            view!!.findViewById<TextView>(R.id.item_perfect_information)
                .setTextColor(context!!.ofColor(R.color.white))
            view!!.findViewById<TextView>(R.id.item_perfect_information)
                .setBackgroundResource(R.mipmap.ic_btn_black_1)
        }
    }

    /**
     * Same two styles, applied to the must-read checklist item.
     */
    fun showItemCouple(status: Int) {
        if (status == 1) {
            view!!.findViewById<TextView>(R.id.item_couple_must_read).isClickable = false
            view!!.findViewById<TextView>(R.id.item_couple_must_read).text = "已完成"
            view!!.findViewById<TextView>(R.id.item_couple_must_read)
                .setTextColor(context!!.ofColor(R.color.black_33))
            view!!.findViewById<TextView>(R.id.item_couple_must_read)
                .setBackgroundResource(R.mipmap.ic_btn_black_2)
        } else {
            view!!.findViewById<TextView>(R.id.item_couple_must_read).isClickable = true
            view!!.findViewById<TextView>(R.id.item_couple_must_read).text = "去完成"
            view!!.findViewById<TextView>(R.id.item_couple_must_read)
                .setTextColor(context!!.ofColor(R.color.white))
            view!!.findViewById<TextView>(R.id.item_couple_must_read)
                .setBackgroundResource(R.mipmap.ic_btn_black_1)
        }
    }


    /**
     * Matches the clicked view by identity against fresh lookups from the root view. Publish and
     * want-to-buy need both login and real-name checks to pass. The two must-read views open
     * without any check. Profile and identity need login only.
     */
    override fun onClick(v: View) {
        when (v) {
            view!!.findViewById<TextView>(R.id.tv_release_for) -> {
                if (CommonUtils.judgeLogin(
                        context!!,
                        view!!.findViewById<TextView>(R.id.tv_release_for)
                    )
                ) {
                    if (CommonUtils.judgeRealName(
                            context!!,
                            view!!.findViewById<TextView>(R.id.tv_release_for)
                        )
                    ) {
                        CommonUtil.startActivity(
                            context as Activity,
                            view!!.findViewById<TextView>(R.id.tv_release_for),
                            ReleaseForActivity::class.java
                        )
                    }
                }

            }
            view!!.findViewById<TextView>(R.id.tv_want_buy) -> {
                if (CommonUtils.judgeLogin(
                        context!!,
                        view!!.findViewById<TextView>(R.id.tv_want_buy)
                    )
                ) {
                    if (CommonUtils.judgeRealName(
                            context!!,
                            view!!.findViewById<TextView>(R.id.tv_want_buy)
                        )
                    ) {
                        CommonUtil.startActivity(
                            context as Activity,
                            view!!.findViewById<TextView>(R.id.tv_want_buy),
                            WantBuyActivity::class.java
                        )
                    }
                }

            }
            // Both must-read views open the same activity, but tv_couple_must_read is always
            // passed as the anchor view, even when the checklist item was clicked.
            view!!.findViewById<TextView>(R.id.tv_couple_must_read), view!!.findViewById<TextView>(
                R.id.item_couple_must_read
            ) -> {
                CommonUtil.startActivity(
                    context as Activity,
                    view!!.findViewById<TextView>(R.id.tv_couple_must_read),
                    CoupleMustReadActivity::class.java
                )
            }
            view!!.findViewById<TextView>(R.id.item_perfect_information) -> {
                if (CommonUtils.judgeLogin(
                        context!!,
                        view!!.findViewById<TextView>(R.id.item_perfect_information)
                    )
                ) {
                    CommonUtil.startActivity(
                        context as Activity,
                        view!!.findViewById<TextView>(R.id.item_perfect_information),
                        PersonalInformationActivity::class.java
                    )
                }
            }
            view!!.findViewById<TextView>(R.id.item_identity_authentication) -> {
                if (CommonUtils.judgeLogin(
                        context!!,
                        view!!.findViewById<TextView>(R.id.item_identity_authentication)
                    )
                ) {
                    CommonUtil.startActivity(
                        context as Activity,
                        view!!.findViewById<TextView>(R.id.item_identity_authentication),
                        RealNameAuthActivity::class.java
                    )
                }
            }
        }
    }


}
