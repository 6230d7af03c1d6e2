/*
 * Shows a result screen after a demand or supplier submission, choosing the title, icon, tip text
 * and buttons from the integer "status" extra of the launching intent. The presenter is injected
 * through Dagger and attached as this view, but none of its view callbacks act here. resumeViews
 * reads the extras, fills the shared layout and wires the buttons. Each button starts another
 * activity and then finishes this one, so pressing back there does not return to this result.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.mvpview.QualificationAuthMvpView
import com.garvonix.zhuling.ui.presenter.QualificationAuthPresenter
import kotlinx.android.synthetic.main.activity_demand_result.*
import javax.inject.Inject

class DemandResultActivity : BaseActivity(), QualificationAuthMvpView {


    @Inject
    lateinit var mPresenter: QualificationAuthPresenter

    /**
     * Holds the last "status" read from the intent. 0, which is also the result when the extra is
     * missing, matches no case, so the layout stays as inflated.
     */
    var status = 0

    override fun getContentViewId(): Int = R.layout.activity_demand_result


    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        // Must follow the inject call: mPresenter is lateinit, and reading it before injection
        // throws.
        mPresenter.attachView(this)
    }

    override fun initStatusBar() {
        StatusBarUtil.setLightMode(this)
        StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0)
    }

    override fun initViews() {
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        // The toolbar arrow behaves like the system back key.
        toolbar.setNavigationOnClickListener { onBackPressed() }
    }

    override fun resumeViews() {

        // Read on every resume rather than once, and the branch below is chosen from it; an
        // unknown value leaves the views untouched.
        status = intent.getIntExtra("status", 0)
        when (status) {
            // Cases 1, 3 and 4 share one pattern: success icon, card_btn shown, and the two-button
            // row instead of the single home link. Their second button opens
            // RequestFormDetailsActivity with the "id" extra, which defaults to 0.
            1 -> {//代销或代采提交成功
                val id = intent.getIntExtra("id", 0)
                // Example: type 0 yields "代采", so the tip reads "您的代采需求…". Any other value, such
                // as 1, yields "代销".
                val buyOrSell: String = if (intent.getIntExtra("type", 0) == 0) "代采" else "代销"
                tv_title.text = "提交成功"
                iv_state.setImageResource(R.mipmap.icon_submit_success)
                tv_state_tip.text = "您的${buyOrSell}需求已提交成功，\n我们会尽快联系您"
                tv_state_reason.visibility = View.GONE
                card_btn.visibility = View.VISIBLE
                tv_return_home_page_1.visibility = View.GONE
                ll_return_home_page_2.visibility = View.VISIBLE
                tv_return_home_page_2.text = "返回首页"
                tv_apply_again.text = "查看需求单详情"
                // setOnClickListener replaces any earlier listener, so repeated resumes do not
                // stack handlers on the same button.
                tv_return_home_page_2.setOnClickListener() {
                    // Every branch's home button passes status 99 to MainActivity, then finishes
                    // this screen.
                    CommonUtil.startActivity(this, it, MainActivity::class.java,
                            Bundle().apply { putInt("status", 99) })
                    finish()
                }
                tv_apply_again.setOnClickListener {
                    CommonUtil.startActivity(this, it, RequestFormDetailsActivity::class.java,
                            Bundle().apply { putInt("id", id) })
                    finish()
                }
            }
            // In the failure case card_btn is hidden and no id is read. The retry button reopens
            // ConsigneeDemandActivity, passing along the "type" extra this screen received.
            2 -> { //代销或代采提交失败
                val type = intent.getIntExtra("type", 0)
                tv_title.text = "提交失败"
                iv_state.setImageResource(R.mipmap.icon_submit_failure)
                tv_state_tip.text = "提交失败"
                tv_state_reason.visibility = View.GONE
                card_btn.visibility = View.GONE
                tv_return_home_page_1.visibility = View.GONE
                ll_return_home_page_2.visibility = View.VISIBLE
                tv_return_home_page_2.text = "返回首页"
                tv_apply_again.text = "重新提交"
                tv_return_home_page_2.setOnClickListener() {
                    CommonUtil.startActivity(this, it, MainActivity::class.java,
                            Bundle().apply { putInt("status", 99) })
                    finish()
                }
                tv_apply_again.setOnClickListener {
                    CommonUtil.startActivity(this, it, ConsigneeDemandActivity::class.java,
                            Bundle().apply { putInt("type", type) })
                    finish()

                }

            }
            // Same buttons as case 1; only the tip text differs, and no type is read.
            3 -> {//供应商信息提交成功
                val id = intent.getIntExtra("id", 0)
                tv_title.text = "提交成功"
                iv_state.setImageResource(R.mipmap.icon_submit_success)
                tv_state_tip.text = "供应商信息提交成功"
                tv_state_reason.visibility = View.GONE
                card_btn.visibility = View.VISIBLE
                tv_return_home_page_1.visibility = View.GONE
                ll_return_home_page_2.visibility = View.VISIBLE
                tv_return_home_page_2.text = "返回首页"
                tv_apply_again.text = "查看需求单详情"
                tv_return_home_page_2.setOnClickListener {
                    CommonUtil.startActivity(this, it, MainActivity::class.java,
                            Bundle().apply { putInt("status", 99) })
                    finish()
                }
                tv_apply_again.setOnClickListener {
                    CommonUtil.startActivity(this, it, RequestFormDetailsActivity::class.java,
                            Bundle().apply { putInt("id", id) })
                    finish()
                }
            }
            // Same button setup as case 3, with its own tip text.
            4 -> { //邀请注册成功
                val id = intent.getIntExtra("id", 0)
                tv_title.text = "提交成功"
                iv_state.setImageResource(R.mipmap.icon_submit_success)
                tv_state_tip.text = "注册邀请已通过短信的方\n式发送给xxx（供应商名称）"
                tv_state_reason.visibility = View.GONE
                card_btn.visibility = View.VISIBLE
                tv_return_home_page_1.visibility = View.GONE
                ll_return_home_page_2.visibility = View.VISIBLE
                tv_return_home_page_2.text = "返回首页"
                tv_apply_again.text = "查看需求单详情"
                tv_return_home_page_2.setOnClickListener {
                    CommonUtil.startActivity(this, it, MainActivity::class.java,
                            Bundle().apply { putInt("status", 99) })
                    finish()
                }
                tv_apply_again.setOnClickListener {
                    CommonUtil.startActivity(this, it, RequestFormDetailsActivity::class.java,
                            Bundle().apply { putInt("id", id) })
                    finish()
                }
            }
        }


    }

    /**
     * These presenter callbacks are required by QualificationAuthMvpView; this screen takes no
     * action on them.
     */
    override fun getUserInfo(it: UserVo) {

    }

    override fun onUploadImgSucceed(url: String) {

    }

    override fun initSucceed() {
    }

    override fun initFailure() {
    }

    /**
     * Clicks are handled by the per-view listeners set in resumeViews, so this override does
     * nothing.
     */
    override fun onClick(v: View?) {
    }


}
