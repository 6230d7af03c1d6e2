/*
 * Hosts the app's bottom-tab shell: four fragments are kept in one container under the string tags
 * "0" to "3", and a tab switch hides the previous fragment and shows the next one. Routing extras
 * on the launch intent and on new intents are acted on once and then removed, or guarded by a
 * flag. MainPresenter results come back through the MainMvpView callbacks, and messages posted to
 * GenApp.bus come in through message(). Shared login and role state lives in GenApp fields and in
 * preferencesHelper, and most branches here read it.
 */
package com.garvonix.zhuling.ui.activity

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageInfo
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.network.RetrofitInterceptor
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.net.NetworkStateReceiver
import cn.garberio.appcore.util.toast.ToastUtil
import com.alibaba.sdk.android.push.CloudPushService
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory
import com.gyf.immersionbar.ktx.setFitsSystemWindows
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.pojo.VersionVo
import com.garvonix.zhuling.ui.fragment.GoodsFragment
import com.garvonix.zhuling.ui.fragment.HomeFragment
import com.garvonix.zhuling.ui.fragment.InitiateOrderFragment
import com.garvonix.zhuling.ui.fragment.MessageCenterFragment
import com.garvonix.zhuling.ui.fragment.MineFragment
import com.garvonix.zhuling.ui.mvpview.MainMvpView
import com.garvonix.zhuling.ui.presenter.MainPresenter
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.appupdate.AppVersionModel
import com.garvonix.zhuling.widget.appupdate.UpdateDialog
import com.garvonix.zhuling.widget.dialog.CommonDialog
import com.garvonix.zhuling.widget.dialog.FirstLoginDialog
import com.garvonix.zhuling.widget.dialog.ReleaseDialog
import com.garvonix.zhuling.widget.dialog.showFirstLoginDialog
import com.garvonix.zhuling.widget.dialog.showLoginUpdateDialog
import com.umeng.analytics.MobclickAgent
import com.xinstall.XInstall
import com.xinstall.listener.XWakeUpAdapter
import com.xinstall.model.XAppData
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe

/**
 * Tab index, fragment tag and bottom-bar icon all use the same numbers: 0 HomeFragment, 1
 * InitiateOrderFragment, 2 MessageCenterFragment, 3 MineFragment.
 */
class MainActivity : BaseActivity(), MainMvpView {
    /**
     * mCurrentTab is the tab being switched to. mLastTab is the tab on screen, and every caller of
     * tabSwitch sets it after the switch.
     */
    private var mCurrentTab = 0
    private var mLastTab = 0
    private var mCurrentView: View? = null
    private var mLastView: View? = null

    /**
     * Filled by the Dagger component in onActivityInject, so nothing may touch it before that hook
     * runs.
     */
    @Inject
    lateinit var mPresenter: MainPresenter
    /**
     * Assigned only in getVersion, just before updateApk reads it. Calling updateApk first throws
     * UninitializedPropertyAccessException.
     */
    lateinit var versionVo: VersionVo
    /**
     * Passed to XInstall from onCreate and from onNewIntent, and nulled in onDestroy.
     */
    var wakeUpAdapter: XWakeUpAdapter? = object : XWakeUpAdapter() {
        override fun onWakeUp(data: XAppData) {
            val channelCode = data.channelCode //获取渠道编号
            val bindDataMap = data.extraData //获取自定义绑定数据
            val uo = bindDataMap["uo"]
            val co = bindDataMap["co"]
            val timeSpan = data.timeSpan
        }
    }

    /**
     * The launch intent's wake-up parameters are read here. Later intents are handled in
     * onNewIntent.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        XInstall.getWakeUpParam(this, intent, wakeUpAdapter)
    }

    /**
     * Called with the server's version info once mPresenter.version() from initViews answers.
     */
    override fun getVersion(data: VersionVo) {
        val info: PackageInfo = packageManager.getPackageInfo(packageName,0)
        var versionCode = info.versionCode
        this.versionVo=data
        // A null build counts as 0. For example, build 12 against an installed versionCode of 10
        // shows the update dialog, while a null build never does.
        if((versionVo.build ?: 0)>versionCode){
            updateApk()
        }
    }

    /**
     * Copies the stored VersionVo into an AppVersionModel for UpdateDialog. A null force becomes
     * 0.
     */
    fun updateApk(){
        var model=AppVersionModel()
        model.resUrl=versionVo.url
        model.verForce=versionVo.force ?: 0
        model.updateInfo=versionVo.content
        model.verName=versionVo.version

        // The lambda given to UpdateDialog opens a CommonDialog. Its confirm action sends the user
        // to this package's unknown-sources settings page with request code 10086, and its cancel
        // action does nothing.
        UpdateDialog(this,model, {
            CommonDialog(this,"安装应用需要打开安装未知来源应用权限，请去设置中开启权限",
                {
                    val packageUri: Uri = Uri.parse("package:" + packageName)
                    val intent = Intent(
                        Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri)
                    startActivityForResult(intent, 10086)
                },
                {

                }).show()
        }).show()
    }

    private val SIX_DP = 6
    private val EIGHT_DP = 8
    override fun getContentViewId(): Int = R.layout.activity_main
    private var isLoginPush = true
    /**
     * attachView must run right after injection, because initViews and the later callbacks call
     * the presenter.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)

    }

    /**
     * Saves the profile into GenApp and into preferences, then posts a bus refresh message so that
     * subscribers reread it.
     */
    override fun getUserInfo(it: UserVo){
        GenApp.quotaState = it.quotaState ?: 0
        GenApp.roleType=it.role
        GenApp.bus.post(MessageEvent("快速上手刷新"))
        // The !! operator throws NullPointerException when the profile has no identi object.
        GenApp.identi = it.identi!!.isIdenti
        GenApp.preferencesHelper.saveConfig("user_identi", it.identi!!.isIdenti)
        GenApp.preferencesHelper.saveConfig("is_agree", it.agree)
        GenApp.preferencesHelper.saveConfig("is_agreeUpdate", it.agreeUpdate)
        // isPersonalInfo is true when any one of nickname, city or province is null or empty. For
        // example, an empty city gives true even if the other two are set.
        if (!it.nickname.isNullOrEmpty() && !it.city
                .isNullOrEmpty() && !it.province.isNullOrEmpty()
        ) {
            GenApp.isPersonalInfo = false
        } else {
            GenApp.isPersonalInfo = true
        }
        GenApp.preferencesHelper.saveConfig("user_personal_info", GenApp.isPersonalInfo)
    }
    /**
     * The callback for getRole(). It stores the purchaser id and trade type and may hide the red
     * dot on the bar.
     */
    override fun getRoleSuccess(roleList: GetRole) {
        GenApp.purchaserId=roleList.id
        // A null type is stored as -99.
        GenApp.tradeType = roleList.type ?: -99
        GenApp.preferencesHelper.saveConfig("user_purchaserid", roleList.id)
        // Type 1 checks inquiry, and every other type checks offer. The dot is hidden only when
        // all three counters are exactly the all-zero strings. This method never makes it visible
        // again.
        if (GenApp.type == 1) {
            if (roleList.inquiry == "0,0,0" && roleList.order == "0,0,0,0" && roleList.contract == "0,0") {
                tv_red_dot.visibility = View.GONE
            }
        } else {
            if (roleList.offer == "0,0,0" && roleList.order == "0,0,0,0" && roleList.contract == "0,0") {
                tv_red_dot.visibility = View.GONE
            }
        }
        GenApp.bus.post(MessageEvent("快速上手刷新"))
    }

    override fun initStatusBar() {
        super.initStatusBar()
        setFitsSystemWindows()

    }
    /**
     * The new intent is processed in this order: role refresh, push routing, login push, status,
     * then wake-up parameters.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        getRole()
        getPushMsg(intent)
        getLoginPush(intent)
        gotoStatus(intent)
        XInstall.getWakeUpParam(this, intent, wakeUpAdapter)
    }

    /**
     * getIntent() is still the intent the activity was created with, because onNewIntent does not
     * replace it. Its extras are re-read on every resume; getPushMsg removes the push type once
     * routed, so a push opens its screen only once.
     */
    override fun onResume() {
        super.onResume()
        getPushMsg(getIntent())
        getLoginPush(getIntent())
        gotoStatus(getIntent())
        if (GenApp.sUid != 0)
            MobclickAgent.onProfileSignIn(GenApp.sUid.toString())

    }

    /**
     * Only status 99 is consumed and returns to the home tab. Any other status value stays in the
     * extras and is ignored on every resume.
     */
    fun gotoStatus(intent: Intent) {
        if (intent.hasExtra("status")) {
            if (intent.getIntExtra("status", 0) == 99) {
                intent.removeExtra("status")
                switchToHome()
            }
        }
    }

    /**
     * The "login" extra is never removed. isLoginPush is what keeps pushLocation from running more
     * than once per activity instance on a login intent.
     */
    fun getLoginPush(intent: Intent) {
        if (intent.hasExtra("login")) {
            if (intent.getBooleanExtra("login", false)) {
                if (isLoginPush) {
                    isLoginPush = false
                    pushLocation()
                }
            }
        }

    }

    /**
     * When logged in, the first agreement dialog is shown if is_agree is 0. Otherwise the update
     * agreement dialog is shown if is_agreeUpdate is 0. Otherwise the profile is simply refetched.
     * When logged out, only the first-run dialog can appear.
     */
    fun showDialog() {
        if (GenApp.sUid != 0) {
            if (GenApp.preferencesHelper.getIntConfig("is_agree") == 0) {
                showFirstLoginDialog({
                    // Accepting records both agreements on the server and in preferences, marks
                    // is_frist, and reloads the profile.
                    mPresenter.agree(GenApp.sUid)
                    mPresenter.agreeUpdate(GenApp.sUid)
                    GenApp.preferencesHelper.saveConfig("is_agree", 1)
                    GenApp.preferencesHelper.saveConfig("is_agreeUpdate", 1)
                    GenApp.preferencesHelper.saveConfig("is_frist", 1)
                    mPresenter.getInformation(GenApp.sUid)
                }, {
                    GenApp.preferencesHelper.clear()
                    RetrofitInterceptor.setToken("YOUR_DEFAULT_TOKEN")
                    GenApp.sUid = 0
                    GenApp.clear()
                })
            } else if (GenApp.preferencesHelper.getIntConfig("is_agreeUpdate") == 0) {
                showLoginUpdateDialog({
                    mPresenter.agreeUpdate(GenApp.sUid)
                    GenApp.preferencesHelper.saveConfig("is_agreeUpdate", 1)
                    GenApp.preferencesHelper.saveConfig("is_frist", 1)
                    mPresenter.getInformation(GenApp.sUid)
                }, {
                    GenApp.preferencesHelper.clear()
                    RetrofitInterceptor.setToken("YOUR_DEFAULT_TOKEN")
                    GenApp.sUid = 0
                    GenApp.clear()
                })
            } else {
                mPresenter.getInformation(GenApp.sUid)
            }
        } else {
            // is_frist is written as 1 by any accept path, so this dialog appears only until one
            // of them runs.
            if (GenApp.preferencesHelper.getIntConfig("is_frist") == 0) {
                FirstLoginDialog(this, {
                    GenApp.preferencesHelper.saveConfig("is_frist", 1)

                }, {
                    GenApp.preferencesHelper.clear()
                    RetrofitInterceptor.setToken("YOUR_DEFAULT_TOKEN")
                    GenApp.sUid = 0
                    GenApp.clear()
                }).show()
            }
        }
    }

    /**
     * Logged-out users (sUid 0) send no request. The answer arrives in getRoleSuccess.
     */
    fun getRole() {
        if (GenApp.sUid != 0)
            mPresenter.getRole(GenApp.sUid, GenApp.type)
    }




    /**
     * Runs only when the "type" extra is the string "push_message". An Int "type" extra, as read
     * in initViews, gives null here and is skipped.
     */
    fun getPushMsg(intent: Intent) {
        val type = intent.getStringExtra("type")
        val targetId = intent.getStringExtra("targetId")
        val targetType = intent.getStringExtra("targetType")
        if (type == "push_message") {
            // The "type" marker is removed before routing so that a later onResume does not route
            // the same push again. targetId and targetType stay in the extras.
            intent.removeExtra("type")
            if (targetType != null) {
                when (targetType) {
                    "12" -> {
                        val bundle = Bundle()
                        // A missing or non-numeric targetId becomes 0. For example, "abc" opens
                        // the details screen with id 0.
                        bundle.putInt("id", targetId?.toIntOrNull() ?: 0)
                        startActivity(
                            ll_home,
                            RequestFormDetailsActivity::class.java,
                            bundle
                        )
                    }
                    "13" -> {
                        val bundle = Bundle()
                        bundle.putInt("orderId", targetId?.toIntOrNull() ?: 0)
                        startActivity(
                            ll_home,
                            RequestOrderDetailsActivity::class.java,
                            bundle
                        )
                    }
                    "14" -> {
                        // Target types "14" and "15" open no screen directly. Their presenter
                        // results arrive in getResult2 and initQuota, which pick the screen. Any
                        // other targetType is ignored.
                        mPresenter.getBusinessAuth2()
                    }
                    "15" -> {
                        mPresenter.quotaApplication()
                    }
                }
            }
        }
    }

    /**
     * Picks the qualification screen from the auth state. A null state, or any value outside -1 to
     * 2, starts nothing.
     */
    override fun getResult2(it: BusinessAuthResult) {
        when (it.state) {
            -1 -> {
                startActivity(ll_home, QualificationAuthActivity::class.java)
            }
            0 -> {
                startActivity(
                    ll_home,
                    QualificationAuthResultActivity::class.java,
                    Bundle().apply {
                        putInt("type", 0)
                        putString("title", "企业认证")
                    })
            }
            1 -> {
                startActivity(
                    ll_home,
                    QualificationAuthResultActivity::class.java,
                    Bundle().apply {
                        putInt("type", 1)
                    })
            }
            2 -> {
                startActivity(
                    ll_home,
                    QualificationAuthResultActivity::class.java,
                    Bundle().apply {
                        putInt("type", 2)
                        putString("reason", it.reason)
                    })

            }
        }
    }

    /**
     * States 0, 1, 2, 5 and 6 all open the result screen with type 0. State 3 opens the details
     * screen. State 4 opens the result screen with type 5 plus the reason. Other states do
     * nothing.
     */
    override fun initQuota(it: QuotaResult) {
        when (it.state) {
            0, 1, 2,5,6 -> {
                startActivity(
                    ll_home,
                    QualificationAuthResultActivity::class.java,
                    Bundle().apply {
                        putInt("type", 0)
                        putString("title", "货押采")
                    })
            }
            3 -> {
                startActivity(ll_home, CargoMiningDetailsActivity::class.java)
            }
            4 -> {
                startActivity(
                    ll_home,
                    QualificationAuthResultActivity::class.java,
                    Bundle().apply {
                        putInt("type", 5)
                        putString("reason", it.reason)
                    })
            }
        }
    }

    override fun initViews() {
        // Registered first so that bus messages posted during the startup calls below already
        // reach message(). onDestroy unregisters it.
        GenApp.bus.register(this)
        // The check is on the runtime type, so only an Int "type" extra sets GenApp.type and opens
        // CoupleMustReadActivity.
        if (intent.extras?.get("type") is Int) {
            GenApp.type = intent.getIntExtra("type", 0)
            startActivity(ll_home, CoupleMustReadActivity::class.java)
        }
        // A parcelable banner extra opens ShowAdActivity with that banner. A missing or null
        // banner is skipped.
        if (intent.hasExtra("banner")) {
            val banner = intent.getParcelableExtra<BannerList>("banner")
            if (banner != null) {
                val bundle = Bundle().apply {
                    putParcelable("banner", banner)
                }
                startActivity(
                    ll_home,
                    ShowAdActivity::class.java,
                    bundle
                )

            }
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        // ll_home starts as both the current and the last view, to match mLastTab 0 set below.
        mCurrentView = ll_home
        mLastView = ll_home
        StatusBarUtil.setDarkMode(this)
        // Both branches add a HomeFragment under tag "0", which is the tag tabSwitch later looks
        // up to hide or resume it.
        if (GenApp.type == 1) {
            mLastTab = 0
            val homeFragment = HomeFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, homeFragment, mLastTab.toString() + "")
                .show(homeFragment)
                .commit()
        } else {
            mLastTab = 0
            val homeFragment = HomeFragment()
            supportFragmentManager
                .beginTransaction()
                .add(R.id.container, homeFragment, mLastTab.toString() + "")
                .show(homeFragment)
                .commit()
        }
        // The status bar color and the message tab's icon and label are set once here. Afterwards
        // tabSwitch updates them.
        showHomeBar()
        showTwoTab()
        ll_home.setOnClickListener(this)
        ll_mine.setOnClickListener(this)
        ll_order.setOnClickListener(this)
        ll_initiate_order.setOnClickListener(this)

        ll_release.setOnClickListener {
            if (GenApp.sUid == 0) {
                val bundle = Bundle()
                bundle.putInt("status", 1)
                startActivity(it, LoginActivity::class.java, bundle)
            } else {
                ReleaseDialog(this).show()
            }
        }
        // For a logged-in user, the push service's device id is bound to the user id with 1, and
        // then the profile is fetched.
        if (GenApp.sUid != 0) {
            val userId: Int = GenApp.sUid
            val pushService: CloudPushService = PushServiceFactory.getCloudPushService()
            val deviceId = pushService.deviceId
            mPresenter.bindUser(userId, deviceId, 1)
            mPresenter.getInformation(GenApp.sUid)
        }

        // Role, dialogs, version check and location push are started in this order on every fresh
        // creation.
        getRole()
        showDialog()
        mPresenter.version()
        pushLocation()
    }

    /**
     * The click target picks the tab. An unlisted view id keeps the previous mCurrentTab value.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.ll_home -> mCurrentTab = 0
            R.id.ll_initiate_order -> mCurrentTab = 1
            R.id.ll_mine -> mCurrentTab = 3
            R.id.ll_order -> mCurrentTab = 2
        }
        // Tabs 1 to 3 need a logged-in user. Without one, LoginActivity opens with status 1 and
        // mLastTab is left unchanged, so the visible tab does not change.
        if (mCurrentTab == 1 || mCurrentTab == 2 || mCurrentTab == 3) {
            if (GenApp.sUid == 0) {
                val bundle = Bundle()
                bundle.putInt("status", 1)
                startActivity(ll_order, LoginActivity::class.java, bundle)
                return
            } else {
                tabSwitch(mCurrentTab, mLastTab)
                mLastView = v
                mLastTab = mCurrentTab
            }
        } else {
            tabSwitch(mCurrentTab, mLastTab)
            mLastView = v
            mLastTab = mCurrentTab
        }
    }


    /**
     * Used by the status-99 extra, by the empty-order message and by switchToMain. It does nothing
     * visible when home is already the last tab, because tabSwitch returns early.
     */
    fun switchToHome() {
        mCurrentTab = 0
        tabSwitch(mCurrentTab, mLastTab)
        mLastView = ll_home
        mLastTab = mCurrentTab
    }

    /**
     * The network receiver is registered on every start and unregistered only in onDestroy.
     */
    override fun onStart() {
        super.onStart()
        NetworkStateReceiver.registerNetworkStateReceiver(this)
    }



    override fun onDestroy() {
        super.onDestroy()
        NetworkStateReceiver.unRegisterNetworkStateReceiver(this)

        GenApp.bus.unregister(this)
        // Drops the activity's own reference to the wake-up listener.
        wakeUpAdapter = null
    }

    /**
     * Resets the message tab to its "_s" icon and sets its label.
     */
    fun showTwoTab() {
        img_task.setImageResource(R.mipmap.icon_tab_message_active_s)
        txt_order.text = "消息"
    }

    /**
     * Type 1 gets one status bar color, and every other type gets the second one.
     */
    fun showHomeBar() {
        if (GenApp.type == 1)
            StatusBarUtil.setColor(
                this,
                Color.parseColor("#5EBD69"),
                0
            )
        else StatusBarUtil.setColor(
            this,
            Color.parseColor("#61C2BA"),
            0
        )
    }


    //实现fragment切换
    private fun tabSwitch(tagC: Int, tagL: Int) {
        // Switching to the tab already shown makes no change.
        if (tagC == tagL) {
            return
        }

        // The hide, add and show below all go into one transaction, committed at the end.
        val fragmentTransaction = supportFragmentManager
            .beginTransaction()

        // The lookups use the numeric tags given on add. An unknown tag, such as -1 after
        // clearFragment, returns null.
        var currentFragment = supportFragmentManager.findFragmentByTag(tagC.toString())
        val lastFragment = supportFragmentManager.findFragmentByTag(tagL.toString())

        //非当前Fragment隐藏操作
        if (lastFragment != null) {
            fragmentTransaction.hide(lastFragment)
        }
        // The tab being left gets its "_s" icon variant. No case matches -1, so nothing is reset
        // then.
        when (tagL) {
            0 -> img_home.setImageResource(R.mipmap.icon_tab_home_active_s)
            1 -> {
                img_initiate_order.setImageResource(R.mipmap.icon_tab_order_active_s)
            }
            2 -> {
                showTwoTab()
            }
            3 -> {
                img_mine.setImageResource(R.mipmap.icon_tab_my_active_s)
            }
        }


        // The tab being entered gets its plain icon and full label alpha. An existing fragment is
        // refreshed through resumeHome or resume, while a missing one is created here and added
        // below.
        when (tagC) {
            0 -> {
                img_home.setImageResource(R.mipmap.icon_tab_home_active)
                txt_home.alpha = 1f
                StatusBarUtil.setDarkMode(this)
                // Worked example, tabSwitch(2, 0) the first time: the tag "0" HomeFragment is
                // hidden, img_home gets its "_s" icon, no "2" fragment exists, so a
                // MessageCenterFragment is created, added under tag "2" and shown.
                if (currentFragment == null) {
                    currentFragment = HomeFragment()
                } else resumeHome()
                showHomeBar()
            }
            1 -> {
                img_initiate_order.setImageResource(R.mipmap.icon_tab_order_active)
                txt_initiate_order.alpha = 1f
                StatusBarUtil.setLightMode(this)
                if (currentFragment == null) {
                    currentFragment = InitiateOrderFragment()
                } else resume()
                StatusBarUtil.setColor(
                    this,
                    ofColor(this, R.color.white),
                    0
                )
            }
            2 -> {
                txt_order.alpha = 1f
                img_task.setImageResource(R.mipmap.icon_tab_message_active)
                StatusBarUtil.setLightMode(this)
                if (currentFragment == null) {
                    currentFragment = MessageCenterFragment()
                } else resume()
                StatusBarUtil.setColor(
                    this,
                    ofColor(this, R.color.white),
                    0
                )
            }

            3 -> {
                img_mine.setImageResource(R.mipmap.icon_tab_my_active)
                txt_mine.alpha = 1f
                StatusBarUtil.setDarkMode(this)
                if (currentFragment == null) {
                    currentFragment = MineFragment()
                } else resume()
                showHomeBar()
            }
        }


        // A tagC outside 0 to 3 with no fragment under that tag leaves currentFragment null, and
        // !! throws.
        if (!currentFragment!!.isAdded) {
            fragmentTransaction
                .add(R.id.container, currentFragment, tagC.toString() + "")
        }
        // commitAllowingStateLoss lets this run from bus messages that may arrive after
        // onSaveInstanceState without throwing IllegalStateException.
        fragmentTransaction
            .show(currentFragment)
            .commitAllowingStateLoss()
    }

    /**
     * For a logged-in user, the fragments are refreshed, the profile and business auth are
     * refetched, and the agreement dialogs are checked again.
     */
    override fun resumeViews() {
        resume()
        if (GenApp.sUid != 0) {
            mPresenter.getInformation(GenApp.sUid)
            mPresenter.getBusinessAuth()
            showDialog()
        }


    }

    /**
     * Caches the auth state and reason in GenApp. A null state becomes -1 and a null reason
     * becomes an empty string.
     */
    override fun getResult(it: BusinessAuthResult) {
        GenApp.businessAuth = it.state ?: -1
        GenApp.businessReason = it.reason ?: ""
    }

    /**
     * Refreshes each fragment that is present and added, in tag order 3, 0, 2, then 1. Each cast
     * throws ClassCastException if its tag holds another fragment class.
     */
    fun resume() {
        if (supportFragmentManager.findFragmentByTag(3.toString()) != null) {
            val frag =
                supportFragmentManager.findFragmentByTag(3.toString()) as MineFragment
            if (frag.isAdded) {
                frag.onResume()
            }

        }
        resumeHome()
        if (supportFragmentManager.findFragmentByTag(2.toString()) != null) {
            val frag =
                supportFragmentManager.findFragmentByTag(2.toString()) as MessageCenterFragment
            if (frag.isAdded) {
                frag.onResume()
            }
        }
        if (supportFragmentManager.findFragmentByTag(1.toString()) != null) {
            val frag =
                supportFragmentManager.findFragmentByTag(1.toString()) as InitiateOrderFragment
            if (frag.isAdded) {

                // The order tab gets onRefreshTwo rather than onResume.
                frag.onRefreshTwo()
            }
        }
    }

    /**
     * The HomeFragment under tag "0" gets onResume only when it is added.
     */
    fun resumeHome() {
        if (supportFragmentManager.findFragmentByTag(0.toString()) != null) {
            val frag =
                supportFragmentManager.findFragmentByTag(0.toString()) as HomeFragment
            if (frag.isAdded) {
                frag.onResume()
            }
        }
    }

    /**
     * Handles the order-list refresh message. It calls onRefreshData, which differs from resume's
     * onRefreshTwo.
     */
    fun resumeOrder(){
        if (supportFragmentManager.findFragmentByTag(1.toString()) != null) {
            val frag =
                supportFragmentManager.findFragmentByTag(1.toString()) as InitiateOrderFragment
            if (frag.isAdded) {
                frag.onRefreshData()
            }
        }
    }




    private fun setPaddingAnimated(
        view: View,
        startPadding: Int,
        endPadding: Int,
        scale: Float
    ) {
        val animator = ValueAnimator.ofInt(startPadding, endPadding)
        animator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { animation ->
            view.setPadding(
                view.paddingLeft, animation.animatedValue as Int, view.paddingRight,
                view.paddingBottom
            )
        })
        animator.duration = 200
        animator.start()
        ViewCompat.animate((view as LinearLayout).getChildAt(1)).setDuration(200).scaleX(scale)
            .scaleY(scale).start()
    }


    /**
     * super is not called, so back press only does what GenApp.exit() does.
     */
    override fun onBackPressed() {
        GenApp.exit()
    }


    /**
     * Receives every MessageEvent on GenApp.bus while registered between initViews and onDestroy.
     * Unmatched messages are ignored.
     */
    @Subscribe
    fun message(event: MessageEvent) {
        when (event.msg) {
            "1" -> {
                // Switches to the order tab without the login check in onClick, and leaves
                // mLastView unchanged.
                GenApp.orderIndex = "待接单"
                mCurrentTab = 1
                tabSwitch(mCurrentTab, mLastTab)
                mLastTab = mCurrentTab
            }
            "订单列表刷新" -> {
                resumeOrder()
            }
            "全部商品刷新"->{
                if (supportFragmentManager.findFragmentByTag(3.toString()) != null) {
                    val frag =
                        supportFragmentManager.findFragmentByTag(3.toString()) as? GoodsFragment
                    if (frag != null && frag.isAdded) {
                        frag.onRefresh()
                    }

                }
            }
            "版本更新"->{
                // Same permission redirect as the dialog in updateApk, with the same request code
                // 10086.
                ToastUtil.showShort("安装应用需要打开安装未知来源应用权限，请去设置中开启权限")
                val packageUri: Uri = Uri.parse("package:" + packageName)
                val intent = Intent(
                    Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,packageUri)
                startActivityForResult(intent,10086)
            }
            "login" -> {
                // Forced logout: stored preferences and the token are reset before LoginActivity
                // opens with status 1.
                GenApp.preferencesHelper.clear()
                RetrofitInterceptor.setToken("YOUR_DEFAULT_TOKEN")
                GenApp.sUid = 0
                ToastUtil.showShort("请重新登录")
                val bundle = Bundle()
                bundle.putInt("status", 1)
                startActivity(ll_bottom, LoginActivity::class.java, bundle)
                GenApp.clear()
            }

            "订单空"->{
                switchToHome()
            }

            "切换账号类型" -> {
                // The clear-then-rebuild order matters. commitNow in clearFragment removes all
                // tags synchronously, and mLastTab -1 makes the next tabSwitch(0, -1) hide
                // nothing, skip the early return and add a fresh HomeFragment.
                clearFragment()
                mLastTab = -1
                if (GenApp.sUid == 0) {
                    // The account type toggles: type 2 becomes 1, and anything else becomes 2.
                    // Logged-out users switch locally, while logged-in users wait for
                    // switchRoleSuccess from the presenter.
                    if (GenApp.type == 2)
                        switchToMain(1)
                    else switchToMain(2)
                } else {
                    if (GenApp.type == 2)
                        mPresenter.switchRole(GenApp.sUid, 1)
                    else mPresenter.switchRole(GenApp.sUid, 2)
                }
            }
        }
    }

    /**
     * 清空所有fragment
     */
    fun clearFragment() {
        // Tags 0 to 4 are checked, and only added fragments are removed.
        val ft = supportFragmentManager.beginTransaction()
        for (i in 0..4) {
            val baseFragment =
                supportFragmentManager.findFragmentByTag(i.toString())
            if (baseFragment != null && baseFragment.isAdded()) {
                ft.remove(baseFragment)
            }
        }
        // commitNow makes the removal finish before the caller's next findFragmentByTag, so the
        // tabs are rebuilt instead of reused.
        ft.commitNow()
    }


    /**
     * Presenter callback after a successful server role switch. type is the role that was
     * requested.
     */
    override fun switchRoleSuccess(roleList: GetRole, type: Int) {
        // The analytics event carries the class name, one of two target labels chosen by type ==
        // 1, and a formatted timestamp.
        val map = HashMap<String, Any>()
        val localClassName = javaClass.simpleName
        map["page"] = localClassName
        map["to"] = if (type == 1) "采购商" else "供货商"
        val longTime2: String = DateFormatter.getLongTime2(System.currentTimeMillis())
        map["date"] = longTime2
        MobclickAgent.onEventObject(this, "switchRole", map)
        GenApp.purchaserId=roleList.id
        GenApp.tradeType = roleList.type ?: -99
        GenApp.preferencesHelper.saveConfig("user_purchaserid", roleList.id)
        // The purchaser data is saved before the UI switches, so a HomeFragment created in
        // switchToMain sees the new role.
        switchToMain(type)
    }

    /**
     * The message tab's icon and label are reset because clearFragment removed the fragment
     * without going through tabSwitch.
     */
    fun switchToMain(type: Int) {
        img_task.setImageResource(R.mipmap.icon_tab_message_active_s)
        txt_order.text = "消息"
        // GenApp.type is set before switchToHome, so showHomeBar and the new HomeFragment use the
        // new type.
        GenApp.type = type
        switchToHome()
    }

    fun pushLocation() {}

}
