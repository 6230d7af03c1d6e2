/*
 * Drives the "mine" page. initViews binds every row and header view to onClick and picks the
 * header art from GenApp.type, and onResume requests the user's information whenever GenApp.sUid
 * is non-zero. The overridden MineFragmentMvpView callbacks, which the presenter can call back
 * once this fragment is attached as its view, store results in GenApp-wide fields, fill the
 * nickname and certification label, or open the next screen. The loan row is the longest path:
 * GenApp.quotaState picks between a quota query through getPurchaserQuota, answered in initInfo,
 * and a quota application, answered in initQuota, with auditReason carried between them.
 */
package com.garvonix.zhuling.ui.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.CommonUtil

import com.alibaba.fastjson.JSON
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.core.permissionHelper
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AuthVo
import com.garvonix.zhuling.pojo.BusinessAuthResult
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.QuotaBean
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.pojo.ShopInfoVo
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.activity.CargoMiningActivity
import com.garvonix.zhuling.ui.activity.CargoMiningDetailsActivity
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity
import com.garvonix.zhuling.ui.activity.MineNeedListActivity
import com.garvonix.zhuling.ui.activity.PersonalInformationActivity
import com.garvonix.zhuling.ui.activity.PersonalRealNameAuthActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthActivity
import com.garvonix.zhuling.ui.activity.QualificationAuthResultActivity
import com.garvonix.zhuling.ui.activity.SettingActivity
import com.garvonix.zhuling.ui.mvpview.MineFragmentMvpView
import com.garvonix.zhuling.ui.presenter.MineFragmentPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.widget.dialog.CommonDialog
import com.garvonix.zhuling.widget.dialog.RealAuthDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.fragment_mine.*

class MineFragment : BaseFragment(), MineFragmentMvpView, View.OnClickListener {
    // Filled by Dagger in onFragmentInject; as a lateinit it throws if touched before injection.
    @Inject
    lateinit var mPresenter: MineFragmentPresenter

    // Assigned only in initSupplier; reading it earlier throws
    // UninitializedPropertyAccessException.
    lateinit var shopInfoVo: ShopInfoVo
    // Assigned in getUserInfo before showUserInfo reads it, so that read succeeds on this path.
    lateinit var userVo: UserVo
    // Keeps the rejection reason from a state-4 quota result so initInfo's auditState 2 branch can
    // show the same text after the quota request returns; empty until then.
    var auditReason = ""
    // attachView must come after inject, because mPresenter does not exist before the component
    // fills it.
    override fun onFragmentInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_mine
    }

    // onClick tells clicks apart by view identity, so a newly bound view also needs its own branch
    // there.
    override fun initViews() {
        rl_mine_demand.setOnClickListener(this@MineFragment)
        rl_mine_loan.setOnClickListener(this@MineFragment)
        rl_mine_id_card.setOnClickListener(this@MineFragment)
        rl_mine_apply.setOnClickListener(this@MineFragment)
        rl_mine_service.setOnClickListener(this@MineFragment)
        rl_mine_guide.setOnClickListener(this@MineFragment)
        iv_setting.setOnClickListener(this@MineFragment)
        iv_mine_image.setOnClickListener(this@MineFragment)
        //切换到买家的图片
        when (GenApp.type) {
            1 -> {
                ll_top_bg.setBackgroundResource(R.mipmap.icon_mine_purchaser)
                iv_mine_image.setImageResource(R.mipmap.icon_purchaser_logo)
            } //切换到供应商的图片
            else -> {
                ll_top_bg.setBackgroundResource(R.mipmap.icon_mine_supplier)
                iv_mine_image.setImageResource(R.mipmap.icon_supplier_logo)
            }
        }
    }

    // Runs on every resume, so the page refreshes after returning from any screen it opened.
    override fun onResume() {
        super.onResume()
        if (GenApp.sUid != 0 ){
            mPresenter.getInformation(GenApp.sUid)
            switchRole()
        }

        // A sUid of 0 means no logged-in user: no request is sent and the avatar stops taking
        // clicks.
        if (GenApp.sUid ==0){
            iv_mine_image.isClickable=false
        }else{
            iv_mine_image.isClickable=true
        }
    }

    fun switchRole() {

    }

    fun toLogin() {

    }

    override fun getUserInfo(it: UserVo) {
        userVo = it
        // A null quotaState is stored as 0, which onClick's loan branch treats as "query quota"
        // rather than "apply".
        GenApp.quotaState = it.quotaState ?: 0
        GenApp.preferencesHelper.saveConfig("user_roletype", it.role)
        GenApp.preferencesHelper.saveConfig("user", JSON.toJSONString(it))
        // The !! throws a NullPointerException if the user has no identi object.
        GenApp.identi = it.identi!!.isIdenti

        showUserInfo()
        showInfo(it)
    }

    fun showUserInfo() {
        // reading the property throws if the user info hasn't been loaded yet
        userVo
    }

    @SuppressLint("SetTextI18n")
    override fun getResult(it: BusinessAuthResult) {
        // Routes the enterprise-certification row by state: -1 opens the application form, 0 the
        // pending screen titled for enterprise certification, 1 the result screen, 2 the rejection
        // screen carrying the reason; any other state does nothing.
        when (it.state) {
            -1 -> //未认证
                CommonUtil.startActivity(
                    context as Activity,
                    rl_mine_apply,
                    QualificationAuthActivity::class.java
                )
            0 -> { //待审核
                val bundle = Bundle()
                bundle.putInt("type", 0)
                bundle.putString("title", "企业认证")
                CommonUtil.startActivity(
                    context as Activity,
                    rl_mine_apply,
                    QualificationAuthResultActivity::class.java,
                    bundle
                )
            }
            1 -> {
                val bundle = Bundle()
                bundle.putInt("type", 1)
                CommonUtil.startActivity(
                    context as Activity,
                    rl_mine_apply,
                    QualificationAuthResultActivity::class.java,
                    bundle
                )
            }
            2 -> {
                val bundle = Bundle()
                bundle.putInt("type", 2)
                bundle.putString("reason", it.reason)
                CommonUtil.startActivity(
                    context as Activity,
                    rl_mine_apply,
                    QualificationAuthResultActivity::class.java,
                    bundle
                )
            }
        }
    }

    @SuppressLint("SetTextI18n")
    override fun getResult2(it: BusinessAuthResult) {
        // Elvis binds tighter than >=, so a null name counts as length 0. A name of 10 or more
        // characters keeps its first 9 plus "...": a 12-character name shows 9 characters and the
        // dots, while a 9-character name shows in full.
        if (it.businessName?.length ?: 0 >= 10) {
            tv_nickname.text = "${it.businessName?.subSequence(0, 9)}..."
        } else {
            tv_nickname.text = "${it.businessName ?: ""}"
        }
    }

    override fun getRoleSuccess(roleList: GetRole) {
        // A missing type is stored as -99.
        GenApp.tradeType = roleList.type ?: -99
        GenApp.purchaserId = roleList.id
        // Suppliers (type 2) also fetch their shop data, which comes back through initSupplier;
        // everyone else only reads the cached user.
        if (GenApp.type == 2) {
            mPresenter.getSupplier(GenApp.purchaserId)
        } else {
            showUserInfo()
        }
    }

    // Only purchasers (type 1) send the quota request with the given auditState; any other type
    // runs the listener at once. A supplier tapping the loan row with quotaState 0 therefore goes
    // straight to CargoMiningActivity.
    fun getPurchaserQuota(auditState: Int, listener: () -> Unit) {
        if (GenApp.type == 1) {
            mPresenter.getQuota(auditState)
        } else {
            listener()
        }
    }

    // Picks one of three states: real-name verification still missing, enterprise certification
    // missing, pending or rejected, or fully certified.
    @SuppressLint("SetTextI18n")
    fun showInfo(user: UserVo) {
        // When real-name verification is missing, the nickname is replaced by the "未认证用户"
        // placeholder whatever the user's name is.
        if (CommonUtils.judgeIdenti()) {
            tv_certification_state.visibility = View.VISIBLE
             tv_certification_state.text = "去实名认证"
            tv_nickname.text = "未认证用户"
            tv_certification_state.setOnClickListener {
                CommonUtil.startActivity(
                    context as Activity,
                    it,
                    PersonalRealNameAuthActivity::class.java
                )
            }
        } else {
            // Only businessAuth -1, 0 and 2 show the enterprise prompt; any other value hides the
            // label and asks for the business-auth details instead.
            if (GenApp.businessAuth == -1 || GenApp.businessAuth == 0 || GenApp.businessAuth == 2) {
                tv_certification_state.visibility = View.VISIBLE
                tv_certification_state.text = "去企业认证"
                // Same 9-character truncation as getResult2, applied to the real-name name.
                if (user.identi?.name?.length ?: 0 >= 10) {
                    tv_nickname.text = "${user.identi?.name?.subSequence(0, 9)}..."
                } else {
                    tv_nickname.text = "${user.identi?.name ?: ""}"
                }
                tv_certification_state.setOnClickListener {
                    // GenApp.businessAuth is read when the label is tapped, not when the listener
                    // is bound, so a value changed in between decides the target. Unlike
                    // getResult, the rejection reason comes from GenApp.businessReason.
                    if (GenApp.businessAuth == -1) {
                        CommonUtil.startActivity(
                            context as Activity,
                            it,
                            QualificationAuthActivity::class.java
                        )
                    } else if (GenApp.businessAuth == 0) {
                        val bundle = Bundle()
                        bundle.putInt("type", 0)
                        bundle.putString("title", "企业认证")
                        CommonUtil.startActivity(
                            context as Activity,
                            it,
                            QualificationAuthResultActivity::class.java,
                            bundle
                        )
                    } else if (GenApp.businessAuth == 2) {
                        val bundle = Bundle()
                        bundle.putInt("type", 2)
                        bundle.putString("reason", GenApp.businessReason)
                        CommonUtil.startActivity(
                            context as Activity,
                            it,
                            QualificationAuthResultActivity::class.java,
                            bundle
                        )
                    }
                }
            } else {
                tv_certification_state.visibility = View.GONE
                mPresenter.getBusinessAuth2()
            }
        }
    }

    override fun initQuota(it: QuotaResult) {
        // States 0, 1, 2, 5 and 6 all lead to the pending screen for non-purchasers, while
        // purchasers re-query with auditState 0; 3 opens the details; 4 leads to the rejection
        // path with auditState 2; any other state is ignored.
        when (it.state) {
            0, 1, 2, 5, 6 -> {
                getPurchaserQuota(0) {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    bundle.putString("title", "货押采")
                    CommonUtil.startActivity(
                        context as Activity,
                        rl_mine_loan,
                        QualificationAuthResultActivity::class.java,
                        bundle
                    )
                }
            }
            3 -> {
                CommonUtil.startActivity(
                    context as Activity,
                    rl_mine_loan,
                    CargoMiningDetailsActivity::class.java
                )
            }
            4 -> {
                // Stored before the request so initInfo's auditState 2 branch has the text when
                // the quota reply arrives.
                auditReason = it.reason ?: ""
                getPurchaserQuota(2) {
                    val bundle = Bundle()
                    // Type 5 marks the quota rejection screen, unlike type 2 for the enterprise
                    // rejection in getResult.
                    bundle.putInt("type", 5)
                    bundle.putString("reason", it.reason)
                    CommonUtil.startActivity(
                        context as Activity,
                        rl_mine_loan,
                        QualificationAuthResultActivity::class.java,
                        bundle
                    )
                }
            }
        }
    }

    // A bean with a non-null usedDistributionNum opens the details screen with type 1, whatever
    // auditState is. Otherwise the auditState passed to getQuota decides: a purchaser tapping the
    // loan row with quotaState 0 sends -1, which lands in the else branch and opens
    // CargoMiningActivity.
    override fun initInfo(auditState: Int, it: QuotaBean?) {
        if (it?.usedDistributionNum != null) {
            val bundle = Bundle()
            bundle.putInt("type", 1)
            CommonUtil.startActivity(
                context as Activity,
                rl_mine_loan,
                CargoMiningDetailsActivity::class.java,
                bundle
            )
        } else {
            when (auditState) {
                0 -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 0)
                    bundle.putString("title", "货押采")
                    CommonUtil.startActivity(
                        context as Activity,
                        rl_mine_loan,
                        QualificationAuthResultActivity::class.java,
                        bundle
                    )
                }
                2 -> {
                    val bundle = Bundle()
                    bundle.putInt("type", 5)
                    bundle.putString("reason", auditReason)
                    CommonUtil.startActivity(
                        context as Activity,
                        rl_mine_loan,
                        QualificationAuthResultActivity::class.java,
                        bundle
                    )
                }
                else -> {
                    CommonUtil.startActivity(
                        context as Activity,
                        rl_mine_loan,
                        CargoMiningActivity::class.java
                    )
                }
            }
        }
    }

    override fun initSupplier(data: ShopInfoVo) {
        GenApp.supplierName = data.name ?: ""
        shopInfoVo = data
        showUserInfo()
        // True means the shop profile is incomplete: name "A" with mainBusiness "B" and range ""
        // gives true; all three non-empty gives false.
        GenApp.shopInfo =
            data.name.isNullOrEmpty() || data.mainBusiness.isNullOrEmpty() || data.range.isNullOrEmpty()
    }

    // Every branch except the service hotline and the guide first checks login through judgeLogin.
    override fun onClick(v: View) {
        when (v) {
            iv_mine_image -> {
                if (CommonUtils.judgeLogin(context!!, v)) {
                    CommonUtil.startActivity(
                        context as Activity,
                        iv_mine_image,
                        PersonalInformationActivity::class.java
                    )
                }
            }

            rl_mine_demand -> {
                if (CommonUtils.judgeLogin(context!!, v)) {
                    CommonUtil.startActivity(
                        context as Activity,
                        v,
                        MineNeedListActivity::class.java
                    )
                }
            }
            rl_mine_loan -> {
                if (CommonUtils.judgeLogin(context!!, v)) {
                    // Zero means no quota state yet, so purchasers query their quota and others
                    // open the cargo screen; any other value sends the quota application, whose
                    // reply initQuota routes.
                    if (GenApp.quotaState == 0) {
                        getPurchaserQuota(-1) {
                            CommonUtil.startActivity(
                                context as Activity,
                                v,
                                CargoMiningActivity::class.java
                            )

                        }
                    } else {
                        mPresenter.quotaApplication()
                    }
                }
            }

            rl_mine_id_card -> {
                if (CommonUtils.judgeLogin(context!!, v)) {
                    CommonUtil.startActivity(
                        context as Activity,
                        v,
                        PersonalRealNameAuthActivity::class.java
                    )
                }
            }

            rl_mine_apply -> {
                //企业无认证不可企业认证
                if (CommonUtils.judgeLogin(context!!, v)) {
                    // When real-name verification is still missing, a dialog is shown instead of
                    // the request; otherwise the business-auth reply is routed by getResult.
                    if (CommonUtils.judgeIdenti()) {
                        val mRealDialog = RealAuthDialog(requireContext(), 1)
                        mRealDialog.show()
                    } else {
                        mPresenter.getBusinessAuth()
                    }
                }
            }

            rl_mine_service -> { /**
                 *    客服热线
                 */
                permissionHelper(arrayOf("PHONE")) {
                    // The number is dialled from the "拨打" button; cancel does nothing.
                    CommonDialog(requireContext(), "客服热线:0000-00000000", confirmClick = {
                        CommonUtil.callPhone("0000-00000000", requireContext())
                    }, cancelClick = {
                    }, confirm = "拨打").show()
                }
            }

            rl_mine_guide -> {
                CommonUtil.startActivity(
                    context as Activity,
                    v,
                    CoupleMustReadActivity::class.java
                )
            }

            // Settings, like the personal pages, needs a logged-in user.
            iv_setting -> {
                if (CommonUtils.judgeLogin(context!!, v)) {
                    CommonUtil.startActivity(context as Activity, v, SettingActivity::class.java)

                }
            }
        }
    }

    override fun getGthAuth(auth: AuthVo) {

    }
}
