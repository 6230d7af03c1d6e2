/*
 * Shows and edits the signed-in user's profile, choosing between a personal layout and an
 * enterprise layout. On start it asks the presenter for the profile, and getUserInfo fills the
 * chosen layout and then asks for the authorization status. getGthAuth may switch to the
 * enterprise layout and shows a one-time tip dialog. Gender dialogs, the region picker and
 * EventBus messages from ModifyCareerActivity each update the cached fields and call modifyInfo.
 * modifyInfo sends the whole profile, and onSuccess reloads it, which runs the load chain again.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageDataEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.lljjcoder.Interface.OnCityItemClickListener
import com.lljjcoder.bean.CityBean
import com.lljjcoder.bean.DistrictBean
import com.lljjcoder.bean.ProvinceBean
import com.lljjcoder.citywheel.CityConfig
import com.lljjcoder.style.citypickerview.CityPickerView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AuthVo
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.PersonalInformationMvpView
import com.garvonix.zhuling.ui.presenter.PersonalInformationPresenter
import com.garvonix.zhuling.widget.dialog.ChooseGenderDialog
import com.garvonix.zhuling.widget.dialog.ShowEnterpriseTipDialog
import com.garvonix.zhuling.widget.dialog.ShowPersonalTipDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_personal_information.*

import org.greenrobot.eventbus.Subscribe

class PersonalInformationActivity : BaseActivity(), PersonalInformationMvpView {

    /**
     * Filled by Dagger in onActivityInject, which also attaches this view, so it must not be
     * touched before that call.
     */
    @Inject
    lateinit var mPresenter: PersonalInformationPresenter

    /**
     * 选择地区的位置(1为企业资料，2为个人资料)
     */
    var type = 0
    /**
     * 用户信息
     */
    var user: UserVo? = null
    /**
     * 性别(1为男，2为女)
     */
    var mGender = 0
    /**
     * 类型(1为个人，2为个体户，3为企业)
     */
    var mType = 1
    /**
     * nickname and job are seeded by getUserInfo so that modifyInfo, which always sends every
     * field, does not clear values the user did not edit.
     */
    var nickname = ""
    var job = ""
    var types = arrayListOf("个人", "个体户", "企业")

    /**
     * 省
     */
    var mProvince = ""
    /**
     * 市
     */
    var mCity = ""

    /**
     * Both tip dialogs are kept in fields so dismissTip can close them when a new tip replaces
     * them or when the activity is destroyed.
     */
    var personalTipDialog: ShowPersonalTipDialog? = null
    var enterpriseTipDialog: ShowEnterpriseTipDialog? = null

    /**
     * Every row from both layouts routes to the same onClick. The profile is fetched only when
     * GenApp.sUid is non-zero.
     */
    override fun initViews() {
        GenApp.bus.register(this)
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_title.text = "编辑个人资料"
        rl_gender.setOnClickListener(this)
        rl_personal_gender.setOnClickListener(this)
        rl_position.setOnClickListener(this)
        rl_region.setOnClickListener(this)
        rl_personal_region.setOnClickListener(this)
        rl_nick_name.setOnClickListener(this)
        rl_personal_nick_name.setOnClickListener(this)
        // mPicker is declared below this method, but property initializers run during
        // construction, so it already exists here.
        mPicker.init(this)
        if (GenApp.sUid != 0) {
            mPresenter.getInformation(GenApp.sUid)
        }
    }

    //省市选择器
    var mPicker = CityPickerView()

    /**
     * EventBus 接收 修改昵称 或者 修改职位
     */
    @Subscribe
    fun message(event: MessageDataEvent) {
        // event.msg is matched against the same titles onClick puts in the bundle for
        // ModifyCareerActivity. Any other message is ignored.
        when (event.msg) {
            "修改昵称" -> {
                nickname = event.data
                modifyInfo()
            }
            "修改职位" -> {
                job = event.data
                modifyInfo()
            }
        }
    }

    /**
     * Sends a snapshot of every cached field, not only the one that changed. For example, after
     * choosing gender 2, the request also carries the nickname, job, region and type from the last
     * load.
     */
    fun modifyInfo() {
        val uId = GenApp.sUid
        mPresenter.improveInformation(uId, nickname = nickname, gender = mGender, province = mProvince, city = mCity, job = job, type = mType)
    }

    /**
     * Open dialogs are dismissed before super.onDestroy so no dialog window stays attached to a
     * destroyed activity. The bus is unregistered afterwards.
     */
    override fun onDestroy() {
        dismissTip()
        super.onDestroy()
        GenApp.bus.unregister(this)
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        // Must follow inject, because mPresenter is lateinit until then.
        mPresenter.attachView(this)
    }

    override fun getContentViewId() = R.layout.activity_personal_information

    override fun onClick(v: View?) {
        // Matches by the identity of the clicked view against the synthetic view references.
        when (v) {
            rl_gender -> {
                val chooseGenderDialog = ChooseGenderDialog(this) {
                    tv_gender.setTextColor(Color.parseColor("#333333"))
                    // The dialog reports 1 for male and 2 for female. Any other value leaves the
                    // label unchanged but is still stored and sent.
                    if (it == 1) {
                        tv_gender.text = "男"
                    } else if (it == 2) {
                        tv_gender.text = "女"
                    }
                    mGender = it
                    modifyInfo()
                }
                chooseGenderDialog.show()
            }
            rl_personal_gender -> {
                val chooseGenderDialog = ChooseGenderDialog(this) {
                    tv_personal_gender.setTextColor(Color.parseColor("#333333"))
                    if (it == 1) {
                        tv_personal_gender.text = "男"
                    } else if (it == 2) {
                        tv_personal_gender.text = "女"
                    }
                    mGender = it
                    modifyInfo()
                }
                chooseGenderDialog.show()
            }
            rl_position -> {
                val bundle = Bundle()
                // The title selects what ModifyCareerActivity edits, and it must match the string
                // that message() matches.
                bundle.putString("title", "修改职位")
                startActivity(rl_position, ModifyCareerActivity::class.java, bundle)
            }
            rl_nick_name, rl_personal_nick_name -> {
                val bundle = Bundle()
                bundle.putString("title", "修改昵称")
                startActivity(rl_nick_name, ModifyCareerActivity::class.java, bundle)
            }
            rl_region -> {
                // Records which region row opened the picker, so onSelected writes to the matching
                // TextView.
                type = 1
                dialogSetAddress()
            }
            rl_personal_region -> {
                type = 2
                dialogSetAddress()
            }
        }
    }

    /**
     * The picker is reconfigured and its listener replaced on each open. The listener reads type
     * when a selection is made, not when it is created.
     */
    fun dialogSetAddress() {
        //设置属性
        val cityConfig = CityConfig.Builder()
                .title("")
                .confirTextColor("#03A9F4")
                .cancelTextColor("#03A9F4")
                .showBackground(false)
                .provinceCyclic(true)//省份滚轮是否可以循环滚动
                .cityCyclic(false)//城市滚轮是否可以循环滚动
                .districtCyclic(false)//地区（镇）滚轮是否可以循环滚动
                .visibleItemsCount(5)
                .build()
        mPicker.setConfig(cityConfig)
        mPicker.setOnCityItemClickListener(object : OnCityItemClickListener() {
            override fun onSelected(province: ProvinceBean?, city: CityBean?, district: DistrictBean?) {
                // The district is ignored. Only the province and city names are stored and sent.
                mProvince = province!!.name
                mCity = city!!.name
                if (type == 1) {
                    tv_region.setTextColor(Color.parseColor("#333333"))
                    tv_region.text = "$mProvince  $mCity"//显示
                } else if (type == 2) {
                    tv_personal_region.setTextColor(Color.parseColor("#333333"))
                    tv_personal_region.text = "$mProvince  $mCity"//显示
                }
                modifyInfo()
            }

            override fun onCancel() {
            }
        })
        mPicker.showCityPicker()
    }

    /**
     * An isIdenti of 0 or 1 shows the personal layout and 2 shows the enterprise layout. If identi
     * or isIdenti is null or has another value, no layout or cached field is set. The auth request
     * still follows.
     */
    override fun getUserInfo(it: UserVo) {
        user = it
        when (it.identi?.isIdenti) {
            0, 1 -> {
                ll_enterprise.visibility = View.GONE
                ll_personal.visibility = View.VISIBLE
                tv_personal_account_id.text = it.userKey
                tv_personal_phone_no.text = it.phone
                tv_personal_name.text = it.nickname
                nickname = it.nickname
                // A null job becomes an empty string, so modifyInfo never sends null for it.
                job = it.job ?: ""
                if (it.gender == 1) {
                    tv_personal_gender.text = "男"
                    tv_personal_gender.setTextColor(Color.parseColor("#333333"))
                } else if (it.gender == 2) {
                    tv_personal_gender.text = "女"
                    tv_personal_gender.setTextColor(Color.parseColor("#333333"))
                } else {
                    tv_personal_gender.text = "请选择"
                    tv_personal_gender.setTextColor(Color.parseColor("#CCCCCC"))
                }
                mGender = it.gender

                if (it.type == 1) {
                    tv_personal_user_types.text = "个人"
                } else if (it.type == 2) {
                    tv_personal_user_types.text = "个体户"
                } else if (it.type == 3) {
                    tv_personal_user_types.text = "企业"
                }
                mType = it.type
                // With a null province, the row shows the grey placeholder, and mProvince and
                // mCity keep their earlier values.
                if (it.province == null) {
                    tv_personal_region.text = "请选择"
                    tv_personal_region.setTextColor(Color.parseColor("#CCCCCC"))
                } else {
                    tv_personal_region.setTextColor(Color.parseColor("#333333"))
                    tv_personal_region.text = it.province + " " + it.city
                    mProvince = it.province ?: ""
                    mCity = it.city ?: ""
                }
            }
            2 -> {
                ll_enterprise.visibility = View.VISIBLE
                ll_personal.visibility = View.GONE
                // The company name comes from the identification record, and getGthAuth may
                // overwrite it with the auth record's name.
                tv_enterprise.text = it.identi!!.qyName
                tv_account_id.text = it.userKey
                tv_phone_no.text = it.phone
                tv_name.text = it.nickname
                nickname = it.nickname
                job = it.job ?: ""
                if (it.gender == 1) {
                    tv_gender.text = "男"
                } else if (it.gender == 2) {
                    tv_gender.text = "女"
                } else {
                    tv_gender.text = "请选择"
                }
                mGender = it.gender

                if (it.type == 1) {
                    tv_user_types.text = "个人"
                } else if (it.type == 2) {
                    tv_user_types.text = "个体户"
                } else if (it.type == 3) {
                    tv_user_types.text = "企业"
                }
                mType = it.type
                if (it.province == null) {
                    tv_region.text = "请选择"
                } else {
                    tv_region.text = it.province + " " + it.city
                    mProvince = it.province ?: ""
                    mCity = it.city ?: ""
                }
            }
        }
        // Chained after every profile load, including the reload in onSuccess, so getGthAuth
        // always sees the freshly cached user.
        mPresenter.gthAuth(GenApp.sUid)
    }

    override fun getGthAuth(auth: AuthVo) {
        // Status 2 forces the enterprise layout whatever isIdenti said, refills it from the cached
        // user and returns early. It updates mGender and mType but leaves mProvince, mCity,
        // nickname and job as getUserInfo set them.
        if (auth.status == 2) {
            ll_enterprise.visibility = View.VISIBLE
            ll_personal.visibility = View.GONE
            showTip(2)
            tv_enterprise.text = auth.companyName
            tv_account_id.text = user!!.userKey
            tv_phone_no.text = user!!.phone
            tv_name.text = user!!.nickname
            if (user!!.gender == 1) {
                tv_gender.text = "男"
                tv_gender.setTextColor(Color.parseColor("#333333"))
            } else if (user!!.gender == 2) {
                tv_gender.text = "女"
                tv_gender.setTextColor(Color.parseColor("#333333"))
            } else {
                tv_gender.text = "请选择"
                tv_gender.setTextColor(Color.parseColor("#CCCCCC"))
            }
            mGender = user!!.gender

            if (user!!.type == 1) {
                tv_user_types.text = "个人"
            } else if (user!!.type == 2) {
                tv_user_types.text = "个体户"
            } else if (user!!.type == 3) {
                tv_user_types.text = "企业"
            }
            mType = user!!.type
            if (user!!.province == null) {
                tv_region.text = "请选择"
                tv_region.setTextColor(Color.parseColor("#CCCCCC"))
            } else {
                tv_region.setTextColor(Color.parseColor("#333333"))
                tv_region.text = user!!.province + " " + user!!.city
            }
            return
        }

        // For any other status, the tip kind follows isIdenti. A null user, identi or isIdenti
        // shows no tip.
        when (user?.identi?.isIdenti) {
            0, 1 -> {
                showTip(1)
                return
            }
            2 -> {
                showTip(2)
                return
            }
        }
    }

    /**
     * The preference flag is saved before the dialog is built, so the tip appears at most once
     * while that flag persists, even across the reloads in onSuccess. Type 1 picks the personal
     * dialog and any other value picks the enterprise one.
     */
    fun showTip(type: Int) {
        if (!GenApp.preferencesHelper.getBooleanConfig("is_person_frist")) {
            GenApp.preferencesHelper.saveConfig("is_person_frist", true)
            dismissTip()
            if (type == 1) {
                personalTipDialog = ShowPersonalTipDialog(
                        this,
                        user!!.nickname ?: "",
                        (user!!.province ?: "") + " " + (user!!.city ?: "")
                )
                personalTipDialog!!.show()
            } else {
                enterpriseTipDialog = ShowEnterpriseTipDialog(
                        this,
                        user!!.nickname ?: "",
                        (user!!.province ?: "") + " " + (user!!.city ?: "")
                )
                enterpriseTipDialog!!.show()
            }
        }

    }

    fun dismissTip() {
        // Checks both that the dialog exists and that it is showing before calling dismiss.
        if (personalTipDialog != null && personalTipDialog!!.isShowing) {
            personalTipDialog!!.dismiss()
        }
        if (enterpriseTipDialog != null && enterpriseTipDialog!!.isShowing) {
            enterpriseTipDialog!!.dismiss()
        }
    }

    /**
     * Reloads the profile so both layouts and the cached fields reflect what the server now holds.
     * It is skipped when GenApp.sUid is 0.
     */
    override fun onSuccess() {
        ToastUtil.showShort("修改成功")
        if (GenApp.sUid != 0) {
            mPresenter.getInformation(GenApp.sUid)
        }
    }


}
