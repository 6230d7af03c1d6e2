/*
 * The home screen fragment: it draws a role-themed header, a banner carousel and four entry cards,
 * and sends the user on to other activities. onFragmentInject injects and attaches the presenter;
 * initViews then wires the clicks and asks for category and banner data. onResume asks for
 * messages and user information while a user is logged in. The certification header and the card_3
 * flow read shared GenApp values (sUid, type, businessAuth, businessReason, quotaState) that are
 * set elsewhere. The card_3 flow runs from onClick through initQuota, getPurchaserQuota and
 * initInfo, and auditReason carries a rejection reason between those callbacks.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.net.NetWorkUtil
import cn.garberio.appcore.util.toast.ToastUtil
import com.bumptech.glide.Glide
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.activity.CargoMiningActivity
import com.garvonix.zhuling.ui.activity.CargoMiningDetailsActivity
import com.garvonix.zhuling.ui.activity.ConsigneeDemandActivity
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity
import com.garvonix.zhuling.ui.activity.PersonalInformationActivity
import com.garvonix.zhuling.ui.activity.PersonalRealNameAuthActivity
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity
import com.garvonix.zhuling.ui.activity.ShowAdActivity
import com.garvonix.zhuling.ui.activity.WebViewActivity
import com.garvonix.zhuling.ui.mvpview.HomeFragmentMvpView
import com.garvonix.zhuling.ui.presenter.HomeFragmentPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.widget.DateFormatter
import com.umeng.analytics.MobclickAgent
import com.youth.banner.listener.OnBannerClickListener
import com.youth.banner.loader.ImageLoader
import kotlinx.android.synthetic.main.fragment_home.*
import java.util.HashMap
import javax.inject.Inject

/**
 * Describe:首页
 */
class HomeFragment : BaseFragment(), HomeFragmentMvpView, View.OnClickListener {


    /**
     * Set only by the Dagger inject call in onFragmentInject, so any use before that call throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: HomeFragmentPresenter
    /**
     * Written by initQuota when the state is 4, just before getQuota(2) is requested, and read
     * later by initInfo's auditState == 2 branch. This is how the rejection reason reaches the
     * result screen even though initInfo gets only the state and the quota.
     */
    var auditReason = ""

    override fun getContentViewId() = R.layout.fragment_home

    override fun getMessageSuccess(forwardNewList: List<ForwardNews>) {
        for (item in forwardNewList) {
            item.unread
        }
    }


    /**
     * Sets up the carousel each time banner data arrives. The click listener closes over this
     * imageList, so clicks always resolve against the most recently delivered list.
     */
    override fun getBannerSuccess(imageList: List<BannerList>) {

        banner.setOnBannerClickListener(object : OnBannerClickListener {
            // Every click is first logged as a "banner" analytics event with the page name and a
            // timestamp, whatever its target type turns out to be.
            override fun OnBannerClick(position: Int) {
                val map = HashMap<String, String?>()
                map["page"] = this@HomeFragment.javaClass.simpleName
                map["date"] =
                    DateFormatter.getLongTime2(System.currentTimeMillis())
                MobclickAgent.onEventObject(requireContext(), "banner", map)
                // The click position is treated as 1-based, so position 1 reads imageList[0].
                // Target types 0 to 4 each open a different screen, and any other value opens
                // nothing.
                if (imageList[position - 1].targetType == 0) {
                    // product
                    val bundle = Bundle().apply {
                        // A banner with no targetId sends 0 as the product id.
                        putInt("product_detail_id", imageList[position - 1].targetId ?: 0)
                    }
                    CommonUtil.startActivity(
                        (context as Activity),
                        banner,
                        ProductDetailsActivity::class.java,
                        bundle
                    )
                } else if (imageList[position - 1].targetType == 1) {
                    //h5
                    val bundle = Bundle().apply {
                        putString("uri", imageList[position - 1].targetUrl)
                    }
                    CommonUtil.startActivity(
                        (context as Activity),
                        banner,
                        WebViewActivity::class.java,
                        bundle
                    )
                } else if (imageList[position - 1].targetType == 2) {
                    //couple must read
                    if (CommonUtils.judgeLogin(context!!, banner)) {
                        CommonUtil.startActivity(
                            (context as Activity),
                            banner,
                            CoupleMustReadActivity::class.java
                        )
                    }
                } else if (imageList[position - 1].targetType == 3 || imageList[position - 1].targetType == 4
                ) {
                    //广告
                    val bundle = Bundle().apply {
                        // Types 3 and 4 both hand the whole BannerList item to the ad screen as a
                        // Parcelable, so BannerList must stay Parcelable.
                        putParcelable("banner", imageList[position - 1])
                    }
                    CommonUtil.startActivity(
                        (context as Activity),
                        banner,
                        ShowAdActivity::class.java,
                        bundle
                    )
                }
            }
        })
        // The loader must be set before setImages and start. It casts each image entry back to
        // BannerList to read its img field.
        banner.setImageLoader(GlideUrlImageLoader())
        banner.setImages(imageList)
        banner.setBannerStyle(1)
        banner.setIndicatorGravity(6)
        banner.start()
    }

    /**
     * 首次进入时记录标记
     */
    fun showTip() {
        // The flag is 0 until it is first saved, so only the first call with a 0 value writes 1.
        // Later calls change nothing.
        val isFrist = GenApp.preferencesHelper.getIntConfig("is_frist")
        if (isFrist == 0) {
            GenApp.preferencesHelper.saveConfig("is_frist", 1)
        }
    }

    override fun getCatesSuccess(cnt: List<CatesList>) {

    }

    /**
     * Picks one of three header states. If judgeIdenti() is true, the header shows a real-name
     * prompt. Otherwise, a businessAuth value of -1, 0 or 2 shows an enterprise prompt. Any other
     * value hides the button and asks the presenter for the business name, which getResult then
     * fills in.
     */
    fun showInfo(userInfo: UserVo) {
        if (CommonUtils.judgeIdenti()) {
            tv_certification_state.visibility = View.VISIBLE
            tv_certification_state.text = "去实名认证"
            tv_certification_name.text = "未认证用户"
            tv_certification_state.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Clicking does nothing while sUid is 0, even though the prompt is visible.
                    if (GenApp.sUid != 0) {
                        CommonUtil.startActivity(
                            (context as Activity),
                            v,
                            PersonalRealNameAuthActivity::class.java
                        )
                    }
                }
            })
        } else {
            if (GenApp.businessAuth == -1 || GenApp.businessAuth == 2 || GenApp.businessAuth == 0
            ) {
                tv_certification_state.visibility = View.VISIBLE
                tv_certification_state.text = "去企业认证"
                // The elvis operator binds tighter than >=, so a null name counts as length 0 and
                // shows an empty string. A 12-character name shows its first 9 characters plus
                // "...".
                if (userInfo.identi?.name?.length ?: 0 >= 10) {
                    tv_certification_name.text =
                        "${userInfo.identi?.name?.subSequence(0, 9)}..."
                } else {
                    tv_certification_name.text = "${userInfo.identi?.name ?: ""}"
                }
                tv_certification_state.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View) {
                        if (GenApp.sUid != 0) {
                            // The listener reads businessAuth when the button is clicked, not when
                            // it is bound. If the value changes in between, the branch follows the
                            // new value, and a value outside -1, 0 and 2 does nothing.
                            if (GenApp.businessAuth == -1) {
                                CommonUtil.startActivity(
                                    (context as Activity),
                                    v,
                                    QualificationAuthActivity::class.java
                                )
                            } else if (GenApp.businessAuth == 0) {
                                val bundle = Bundle().apply {
                                    putInt("type", 0)
                                    putString("title", "企业认证")
                                }
                                CommonUtil.startActivity(
                                    (context as Activity),
                                    v,
                                    QualificationAuthResultActivity::class.java,
                                    bundle
                                )
                            } else if (GenApp.businessAuth == 2) {
                                val bundle = Bundle().apply {
                                    putInt("type", 2)
                                    // A null businessReason is put into the bundle as null.
                                    putString("reason", GenApp.businessReason)
                                }
                                CommonUtil.startActivity(
                                    (context as Activity),
                                    v,
                                    QualificationAuthResultActivity::class.java,
                                    bundle
                                )
                            }
                        }
                    }
                })

            } else {
                tv_certification_state.visibility = View.GONE
                mPresenter.getBusinessAuth()
            }

        }

    }


    override fun getResult(result: BusinessAuthResult) {
        // Applies the same 10-character cut as showInfo: a name of 10 or more characters keeps its
        // first 9 characters and gains "...".
        if ( result.businessName?.length ?: 0 >= 10) {
            tv_certification_name.text =
                "${result.businessName?.subSequence(0, 9)}..."
        } else {
            tv_certification_name.text = "${result.businessName ?: ""}"
        }
    }

    /**
     * 获取个人信息
     */
    override fun getUserInfo(userInfo: UserVo) {
        // quotaState is stored before showInfo runs, because card_3's onClick later decides
        // between opening CargoMiningActivity and calling quotaApplication based on this value. A
        // null value becomes 0.
        GenApp.quotaState = userInfo.quotaState ?: 0
        showInfo(userInfo)
    }

    override fun onResume() {
        super.onResume()
        // Both requests run on every resume while logged in, so the header is rebuilt whenever the
        // user returns to this screen.
        if (GenApp.sUid != 0) {
            mPresenter.getMessage(GenApp.sUid, GenApp.type)
            mPresenter.getInformation()
        } else {
            // Logged-out header: the name text becomes a login entry, and clicking it only runs
            // judgeLogin, which returns a result this listener ignores.
            tv_certification_name.text = "点击登录"
            tv_certification_state.visibility = View.GONE
            tv_certification_name.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    CommonUtils.judgeLogin(context!!, v)
                }
            })
        }
    }

    /**
     * Carousel image loader. It stretches each image to fill its view. A path that is not a
     * BannerList makes the cast throw ClassCastException.
     */
    class GlideUrlImageLoader : ImageLoader() {
        override fun displayImage(
            context: Context,
            path: Any?,
            imageView: ImageView
        ) { //设置图片自适应控件
            imageView.scaleType=ImageView.ScaleType.FIT_XY
            Glide.with(context)
                .load((path as BannerList).img)
                .into(imageView)
        }
    }

    override fun onFragmentInject() {
        // Injection has to come before attachView, because attachView dereferences the lateinit
        // mPresenter.
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onClick(v: View) {
        // Views are matched by identity against the synthetic view references. A view that matches
        // no branch, such as ll_certification, does nothing here.
        if (v == iv_role_img) {
            if (CommonUtils.judgeLogin(context!!, v)) {
                CommonUtil.startActivity(
                    (context as Activity),
                    v,
                    PersonalInformationActivity::class.java
                )
            }
        } else if (v == ll_switch) {
            //切换身份
            CommonUtil.showToastWithImg("切换身份中", "切换成功")

            // The role switch does no local work apart from the toast. It only posts this event on
            // the shared bus for subscribers to handle.
            GenApp.bus.post(MessageEvent("切换账号类型"))


        } else if (v == card_1) {//需求信息
            // The demand and shipment cards open the same activity and differ only by the "type"
            // extra (0 or 1) and by the analytics event name.
            if (CommonUtils.judgeLogin(context!!, v)) {
                val map = HashMap<String, String?>()
                map["page"] = this.javaClass.simpleName
                map["date"] =
                    DateFormatter.getLongTime2(System.currentTimeMillis())
                MobclickAgent.onEventObject(context, "dece", map)
                val bundle = Bundle().apply {
                    putInt("type", 0)
                }
                CommonUtil.startActivity(
                    (context as Activity),
                    v,
                    ConsigneeDemandActivity::class.java,
                    bundle
                )
            }
        } else if (v == card_2) {//发运信息
            if (CommonUtils.judgeLogin(context!!, v)) {
                val map = HashMap<String, String?>()
                map["page"] = this.javaClass.simpleName
                map["date"] =
                    DateFormatter.getLongTime2(System.currentTimeMillis())
                MobclickAgent.onEventObject(context, "consign", map)
                val bundle = Bundle().apply {
                    putInt("type", 1)
                }
                CommonUtil.startActivity(
                    (context as Activity),
                    v,
                    ConsigneeDemandActivity::class.java,
                    bundle
                )
            }
        } else if (v == card_3) {//货押采
            // Cards 3 and 4 check connectivity before login, so an offline user sees the
            // no-network toast even when logged out.
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.showShort("暂无网络")
            } else {
                if (CommonUtils.judgeLogin(context!!, v)) {

                    val map = HashMap<String, String?>()
                    map["page"] = this.javaClass.simpleName
                    map["date"] =
                        DateFormatter.getLongTime2(System.currentTimeMillis())
                    MobclickAgent.onEventObject(context, "quota", map)

                    // A quotaState of 0 skips the application call. For a purchaser (type 1) it
                    // asks for quota with auditState -1, which reaches initInfo's else branch
                    // unless the quota is already used. Any other role opens CargoMiningActivity
                    // straight away.
                    if (GenApp.quotaState == 0) {
                        getPurchaserQuota((-1)) {
                            CommonUtil.startActivity(
                                (context as Activity),
                                v,
                                CargoMiningActivity::class.java
                            )
                        }
                    } else {
                        mPresenter.quotaApplication()
                    }
                }
            }
        } else if (v == card_4) {//攻略
            if (!NetWorkUtil.isNetworkConnected(context)) {
                ToastUtil.showShort("暂无网络")
            } else {
                if (CommonUtils.judgeLogin(context!!, v)) {
                    val map = HashMap<String, String?>()
                    map["page"] = this.javaClass.simpleName
                    map["date"] =
                        DateFormatter.getLongTime2(System.currentTimeMillis())
                    MobclickAgent.onEventObject(context, "guidance", map)
                    CommonUtil.startActivity(
                        (context as Activity),
                        v,
                        CoupleMustReadActivity::class.java
                    )
                }
            }
        }
    }

    /**
     * 配额状态回调
     * @param result 配额数据
     */
    override fun initQuota(result: QuotaResult) {
        // Sorts the application state into three paths. States 0, 1, 2, 5 and 6 go through
        // getPurchaserQuota with auditState 0. State 3 opens the details screen directly. State 4
        // records the reason and uses auditState 2. Any other state opens nothing.
        when (result.state) {
            0, 1, 2, 5, 6 -> {
                getPurchaserQuota(0) {
                    val bundle = Bundle().apply {
                        putInt("type", 0)
                        putString("title", "货押采")
                    }
                    CommonUtil.startActivity(
                        (context as Activity),
                        card_3,
                        QualificationAuthResultActivity::class.java, bundle
                    )
                }
            }

            3 -> {
                // 跳转货押采明细页面
                CommonUtil.startActivity(
                    (context as Activity),
                    card_3,
                    CargoMiningDetailsActivity::class.java
                )
            }
            4 -> {
                // This must come before getPurchaserQuota(2), because a purchaser's later initInfo
                // callback reads auditReason and never sees this result.
                auditReason = result.reason ?: ""
                getPurchaserQuota(2) {
                    val bundle = Bundle().apply {
                        putInt(
                            "type",
                            5
                        )
                        putString("reason", result.reason)
                    }
                    CommonUtil.startActivity(
                        (context as Activity),
                        card_3,
                        QualificationAuthResultActivity::class.java, bundle
                    )
                }
            }
        }
    }


    /**
     * 采购商配额获取接口，非采购商直接执行listener
     */
    fun getPurchaserQuota(auditState: Int, listener: () -> Unit) {
        // For a purchaser, the listener is dropped and navigation depends on the initInfo
        // callback. For any other role, the listener runs at once and no request is made.
        if (GenApp.type == 1) {
            mPresenter.getQuota(auditState)
        } else {
            listener()
        }
    }

    /**
     * 采购商配额信息
     * @param auditState 审核状态
     */
    override fun initInfo(auditState: Int, quota: QuotaBean?) {
        // Branch order matters: a quota with a non-null usedDistributionNum opens the details
        // screen whatever auditState says. For example, auditState 2 with a used quota still opens
        // CargoMiningDetailsActivity with type 1.
        when {
            quota?.usedDistributionNum != null -> {
                val bundle = Bundle().apply {
                    putInt("type", 1)
                }
                CommonUtil.startActivity(
                    context as Activity,
                    card_3,
                    CargoMiningDetailsActivity::class.java, bundle
                )
            }
            // Reached when initQuota saw one of states 0, 1, 2, 5 or 6 and the quota is not yet
            // used.
            auditState == 0 -> {
                val bundle = Bundle().apply {
                    putInt("type", 0)
                    putString("title", "货押采")
                }
                CommonUtil.startActivity(
                    (context as Activity),
                    card_3,
                    QualificationAuthResultActivity::class.java, bundle
                )
            }
            // Shows the rejection reason that initQuota stored in auditReason. It is an empty
            // string if that result's reason was null.
            auditState == 2 -> {
                val bundle = Bundle().apply {
                    putInt(
                        "type",
                        5
                    )
                    putString("reason", auditReason)
                }
                CommonUtil.startActivity(
                    (context as Activity),
                    card_3,
                    QualificationAuthResultActivity::class.java, bundle
                )
            }
            else -> {
                // Reached from card_3's quotaState == 0 path (auditState -1), or for any
                // auditState other than 0 or 2.
                CommonUtil.startActivity(
                    context as Activity,
                    card_3,
                    CargoMiningActivity::class.java
                )
            }
        }
    }

    override fun initViews() {

        // ll_certification gets this listener too, but onClick has no branch that matches it.
        ll_switch.setOnClickListener(this)
        ll_certification.setOnClickListener(this)
        iv_role_img.setOnClickListener(this)
        card_1.setOnClickListener(this)
        card_2.setOnClickListener(this)
        card_3.setOnClickListener(this)
        card_4.setOnClickListener(this)
        // A type of 1 gives the purchaser theme and a label for switching to supplier. Every other
        // type value gets the supplier theme.
        if (GenApp.type == 1) {
            fl_top_card.setBackgroundColor(Color.parseColor("#5EBD69"))
            tv_tip_switch.text = "切换为供应商"
            iv_role_img.setImageResource(R.mipmap.icon_purchaser_logo)
            ll_switch.setBackgroundResource(R.drawable.bg_grey_green_layout_left_radius_dp14)
        } else {
            fl_top_card.setBackgroundColor(Color.parseColor("#61C2BA"))
            tv_tip_switch.text = "切换为采购商"
            iv_role_img.setImageResource(R.mipmap.icon_supplier_logo)
            ll_switch.setBackgroundResource(R.drawable.bg_grey_indigo_layout_left_radius_dp14)
        }

        // These data requests run once per initViews call, while the user-dependent requests run
        // in onResume.
        mPresenter.getCates()
        mPresenter.getBanner()
    }

    /**
     * 切换身份提示弹窗
     */
    fun showPopuWindow(v: View) {
        val contentView: View = LayoutInflater.from(v.context)
            .inflate(R.layout.layout_switch_tip_popuwindow, null)
        val popWindow = PopupWindow(context)
        popWindow.contentView = contentView
        // Being non-focusable leaves key and focus with the underlying window while the tip is
        // showing.
        popWindow.isFocusable = false
        popWindow.isOutsideTouchable = true
        popWindow.setBackgroundDrawable(BitmapDrawable())
        popWindow.width = LinearLayout.LayoutParams.WRAP_CONTENT
        popWindow.height = LinearLayout.LayoutParams.WRAP_CONTENT
        contentView.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener(object : View.OnClickListener {
                override
                fun onClick(v: View) {
                    popWindow.dismiss()
                }
            })
        // The x offset is 38 dp converted to pixels for the current screen density.
        val x = dp2px(context!!, 38f)

        // contentView has not been measured at this point, so getMeasuredHeight returns 0 and the
        // y offset becomes -45 dp, which places the tip 45 dp above the anchor's bottom edge and
        // 38 dp to its right.
        popWindow.showAsDropDown(v, x, contentView.getMeasuredHeight().minus(dp2px(context!!, 45f)))
    }
}
