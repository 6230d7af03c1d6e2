/*
 * Shows an ad banner passed in the intent: its title, an image loaded from targetUrl and, unless
 * the target type is 3, a learn-more bar. Tapping learn-more with sUid at 0 sends the banner to
 * LoginActivity with status 2 and closes this screen. With a user id set, the tap asks the
 * presenter whether a clue exists. The presenter's answer comes back in existClue, which shows a
 * dialog and adds a clue when none exists.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil

import com.bumptech.glide.Glide
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.ui.mvpview.ShowAdMvpView
import com.garvonix.zhuling.ui.presenter.ShowAdPresenter
import com.garvonix.zhuling.widget.dialog.ShowSubmitInfoDialog

import kotlinx.android.synthetic.main.activity_show_ad.*

import javax.inject.Inject

class ShowAdActivity : BaseActivity(), ShowAdMvpView {

    override fun getContentViewId(): Int
        = R.layout.activity_show_ad


    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)

        val banner = intent.getParcelableExtra<BannerList>("banner")
        // Kept so existClue can add the clue after the presenter replies.
        bannerId = banner.id
        tv_title.text = banner.title.toString()

        // Target type 3 hides the bottom bar, so no clue check can start from a tap.
        if (banner.targetType==3){
            fl_bottom_view.visibility = View.GONE
        }else{
            fl_bottom_view.visibility = View.VISIBLE
            tv_learn_more.setOnClickListener {
                if (GenApp.sUid == 0) {
                    val bundle = Bundle()
                    bundle.putInt("status", 2)
                    bundle.putParcelable("banner", banner)
                    CommonUtil.startActivity(this, tv_learn_more, LoginActivity::class.java, bundle)
                    finish()
                } else {
                    mPresenter.isClueExist(banner.id)
                }
            }
        }



        Glide.with(this).load(banner.targetUrl).into(iv_ad)

        // When opened with status 2 and a user id set, this runs the learn-more check at once.
        // Status 2 is the value the login path sends.
        if (intent.getIntExtra("status", 0) == 2 && GenApp.sUid != 0) {
            mPresenter.isClueExist(banner.id)
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent
                .builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        mPresenter.attachView(this)
    }

    @Inject
    lateinit var mPresenter: ShowAdPresenter
    private var bannerId = 0
    override fun initClue() {

    }

    override fun existClue(exist: Boolean) {
        // The dialog appears in both cases, with the flag passed in; a clue is added for bannerId
        // only when none exists.
        ShowSubmitInfoDialog(this@ShowAdActivity, exist).show()
        if (!exist) {
            mPresenter.addClue(bannerId)
        }
    }

    override fun onClick(v: View) {

    }
}
