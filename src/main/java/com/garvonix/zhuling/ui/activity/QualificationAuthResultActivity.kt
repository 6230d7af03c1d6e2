/*
 * Shows the outcome screen for a qualification or application flow. resumeViews reads the integer
 * "type" extra and, for states 0 to 6, sets the status icon, tip text, optional reason line and
 * one of two button layouts. The buttons open QualificationAuthActivity, CargoMiningActivity or
 * MainActivity, then finish this screen. A QualificationAuthPresenter is injected and attached to
 * this view in onActivityInject.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.QualificationAuthMvpView
import com.garvonix.zhuling.ui.presenter.QualificationAuthPresenter

import javax.inject.Inject

class QualificationAuthResultActivity : BaseActivity(), QualificationAuthMvpView
{

    // Injection has to come first, because mPresenter is lateinit and reading it before the
    // component fills it throws UninitializedPropertyAccessException.
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_qualification_auth_result
    }
    override fun initStatusBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0)

    }

    // Sets a default title that states 0, 3, 4, 5 and 6 in resumeViews overwrite; states 1 and 2
    // keep it. The toolbar arrow acts like Back.
    override fun initViews()
    {   findViewById<TextView>(R.id.tv_title).text = "企业认证"

        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.mipmap.icon_back_arrow)

        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            onBackPressed()
        }
    }


    // Every branch explicitly sets the visibility of both tv_state_reason and card_btn, so nothing
    // depends on what an earlier run left behind. A type outside 0 to 6 matches no branch, and the
    // views keep their previous or layout-default content.
    override fun resumeViews()
    {
    // With the extra absent, the result is 0, the pending-review state. The value is also kept in
    // the type field.
    type = intent.getIntExtra("type", 0)

        when (type)
        {
            0/*待审核*/ ->
            {

                // If the "title" extra is missing, getStringExtra returns null, and setting null
                // as TextView text shows an empty title.
                val title = intent.getStringExtra("title")

                findViewById<TextView>(R.id.tv_title).text = title

                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_in_review)
                findViewById<TextView>(R.id.tv_state_tip).text = "资料已提交，正在审核中"
                findViewById<TextView>(R.id.tv_state_reason).visibility = View.GONE
                findViewById<LinearLayout>(R.id.card_btn).visibility = View.GONE

            }

            1/*审核通过*/ ->
            {
                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_personal_auth)
                findViewById<TextView>(R.id.tv_state_tip).text = "您的企业认证已通过"

                findViewById<TextView>(R.id.tv_state_reason).visibility = View.GONE
                findViewById<LinearLayout>(R.id.card_btn).visibility = View.GONE
            }

            2/*审核不通过*/ ->
            {
                val reason = intent.getStringExtra("reason")

                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_personal_auth_not)
                findViewById<TextView>(R.id.tv_state_tip).text = "审核不通过"
                // The elvis fallback matters here: without it, Kotlin string concatenation would
                // turn a missing reason into the prefix followed by the word "null".
                findViewById<TextView>(R.id.tv_state_reason).text = "原因：" + (reason?:"")
                findViewById<TextView>(R.id.tv_state_reason).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.card_btn).visibility = View.VISIBLE
                // Single-button layout: tv_return_home_page_1 is shown and the two-button row
                // ll_return_home_page_2 is hidden. In this state the button reopens
                // QualificationAuthActivity to reapply.
                findViewById<TextView>(R.id.tv_return_home_page_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_return_home_page_2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_return_home_page_1).text = "重新申请"

                // The listener is set again on each run. setOnClickListener replaces the previous
                // handler, so repeated runs do not stack them.
                findViewById<TextView>(R.id.tv_return_home_page_1).setOnClickListener {
                    // finish runs after the next screen is started, so this result page is removed
                    // from the back stack rather than left behind it.
                    CommonUtil.startActivity(this@QualificationAuthResultActivity, it, QualificationAuthActivity::class.java)
                    finish()
                }
            }

            3 /*提交成功*/ ->
            {
                findViewById<TextView>(R.id.tv_title).text = "提交成功"

                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_submit_success)
                findViewById<TextView>(R.id.tv_state_tip).text = "您的企业认证信息已提交成功，我们将在3个工作日内联系您，请保持手机畅通"
                findViewById<TextView>(R.id.tv_state_reason).visibility = View.GONE
                findViewById<LinearLayout>(R.id.card_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_return_home_page_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_return_home_page_2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_return_home_page_1).text = "返回首页"

                findViewById<TextView>(R.id.tv_return_home_page_1).setOnClickListener {
                    CommonUtil.startActivity(this@QualificationAuthResultActivity, it, MainActivity::class.java)
                    finish()
                }
            }

            4 /*提交失败*/ ->
            {
                findViewById<TextView>(R.id.tv_title).text = "提交失败"

                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_submit_failure)
                findViewById<TextView>(R.id.tv_state_tip).text = "提交失败"
                findViewById<TextView>(R.id.tv_state_reason).visibility = View.GONE
                findViewById<LinearLayout>(R.id.card_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_return_home_page_1).visibility = View.GONE
                // State 4 is the only one that uses the two-button row. One button goes back to
                // MainActivity and the other reopens QualificationAuthActivity.
                findViewById<LinearLayout>(R.id.ll_return_home_page_2).visibility = View.VISIBLE

                findViewById<TextView>(R.id.tv_return_home_page_2).text = "返回首页"
                findViewById<TextView>(R.id.tv_apply_again).text = "重新申请"

                findViewById<TextView>(R.id.tv_return_home_page_2).setOnClickListener {
                    CommonUtil.startActivity(this@QualificationAuthResultActivity, it, MainActivity::class.java)
                    finish()
                }

                findViewById<TextView>(R.id.tv_apply_again).setOnClickListener {
                    CommonUtil.startActivity(this@QualificationAuthResultActivity, it, QualificationAuthActivity::class.java)
                    finish()
                }
            }

            // Uses the same layout as state 2, but with the failure icon, its own title, and a
            // button that reopens CargoMiningActivity instead of QualificationAuthActivity.
            5 /*货押采审核不通过*/ ->
            {

                findViewById<TextView>(R.id.tv_title).text = "货押采"

                val reason = intent.getStringExtra("reason")

                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_submit_failure)
                findViewById<TextView>(R.id.tv_state_tip).text = "审核不通过"
                findViewById<TextView>(R.id.tv_state_reason).text = "原因：" + (reason?:"")
                findViewById<TextView>(R.id.tv_state_reason).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.card_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_return_home_page_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_return_home_page_2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_return_home_page_1).text = "重新申请"

                findViewById<TextView>(R.id.tv_return_home_page_1).setOnClickListener {
                    CommonUtil.startActivity(this@QualificationAuthResultActivity, it, CargoMiningActivity::class.java)
                    finish()
                }
            }

            // Mirrors state 3: same icon, single button and MainActivity target, but with a
            // different tip text.
            6 /*货押采填写信息成功*/ ->
            {
                findViewById<TextView>(R.id.tv_title).text = "提交成功"

                findViewById<ImageView>(R.id.iv_state).setImageResource(R.mipmap.icon_submit_success)
                findViewById<TextView>(R.id.tv_state_tip).text = "您填写的信息已提交成功，我们将在3个工作日内联系您，请保持手机畅通"
                findViewById<TextView>(R.id.tv_state_reason).visibility = View.GONE
                findViewById<LinearLayout>(R.id.card_btn).visibility = View.VISIBLE
                findViewById<TextView>(R.id.tv_return_home_page_1).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.ll_return_home_page_2).visibility = View.GONE
                findViewById<TextView>(R.id.tv_return_home_page_1).text = "返回首页"

                findViewById<TextView>(R.id.tv_return_home_page_1).setOnClickListener {
                    CommonUtil.startActivity(this@QualificationAuthResultActivity, it, MainActivity::class.java)
                    finish()
                }
            }
        }

    }

    // Holds the state last read in resumeViews. Within this class, only that method writes it.
    var type: Int = 0

    // Filled by the Dagger component in onActivityInject and attached to this view right after.
    @Inject
    lateinit var mPresenter: QualificationAuthPresenter
    override fun onClick(v: View?)
    {

    }

    override fun initSucceed()
    {

    }

    override fun initFailure()
    {

    }

    override fun onUploadImgSucceed(url: String)
    {

    }

    override fun getUserInfo(it: UserVo)
    {

    }
}
