/*
 * Loads one seek record by id through the presenter, shows its fields and pictures, and runs a
 * once-per-second countdown to endTime while the record has status 1. initViews or onNewIntent
 * reads "id" into mId and calls getSeek. The presenter answers through getSeekDetails, which fills
 * the text views, sets up the status button and refills the images list that the adapter reads.
 * Closing from the dialog ends in closeSuccess, which stops the countdown and reloads. mPresenter
 * is injected and attached in onActivityInject, and must be ready before any getSeek call.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager

import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.SeekVo
import com.garvonix.zhuling.ui.adapter.PictureShowAdapter
import com.garvonix.zhuling.ui.mvpview.BuyDetailsMvpView
import com.garvonix.zhuling.ui.presenter.BuyDetailsPresenter
import com.garvonix.zhuling.widget.DateFormatter
import com.garvonix.zhuling.widget.dialog.CloseReasonDialog
import com.garvonix.zhuling.widget.dialog.GalleryDialog

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.activity_buy_details.*

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class BuyDetailsActivity : BaseActivity(), BuyDetailsMvpView {

    override fun getContentViewId(): Int {
        return R.layout.activity_buy_details
    }

    /**
     * The running countdown subscription. interval overwrites it without disposing the old one, so
     * cancel runs before reloads.
     */
    var mDisposable: Disposable? = null

    lateinit var adapter: PictureShowAdapter

    @Inject
    lateinit var mPresenter: BuyDetailsPresenter

    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    var images = arrayListOf<String>()

    /**
     * Taken from the "id" extra, 0 if absent, and reused for every reload.
     */
    var mId = 0

    override fun getSeekDetails(seek: SeekVo) {


        tv_product_name.text = seek.name
        tv_product_des.text = seek.des
        // Only codes 1 to 5 set a label; any other value leaves the previous text.
        when (seek.deliveryTimeType) {
            1 -> tv_delivery_time.text = "现货"
            2 -> tv_delivery_time.text = "7天内"
            3 -> tv_delivery_time.text = "15天内"
            4 -> tv_delivery_time.text = "30天内"
            5 -> tv_delivery_time.text = "两个月内"
        }
        tv_delivery_num.text = seek.deliveryNum
        tv_hope_price.text = seek.hopePrice

        // Only statuses 1 and 2 set up the button; other values leave the views unchanged.
        when (seek.status) {
            1 -> {
                tv_status.text = "求购中"
                // A null endTime becomes 0, which is already past, so interval just cancels and no
                // countdown starts.
                interval(seek.endTime ?: 0, tv_status_des)
                tv_status_des.setTextColor(ofColor(R.color.black_33))
                tv_status_btn.text = "关闭求购"
                tv_status_btn.setOnClickListener {
                    CloseReasonDialog(this) {
                        // The dialog's callback passes the entered reason; a null id is sent as 0.
                        mPresenter.closeSeek(seek.id ?: 0, it)
                    }.show()
                }
            }
            2 -> {
                tv_status.text = "已完成"
                tv_status_des.text = seek.reason
                tv_status_des.setTextColor(ofColor(R.color.black_99))
                tv_status_btn.text = "重新发布"
                tv_status_btn.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putParcelable("data", seek)
                    startActivity(
                            this,
                            tv_status_btn,
                            ReleaseForActivity::class.java,
                            bundle
                    )
                }


            }
        }


        tv_release_time.text = DateFormatter.getLongTime(seek.created ?: 0)


        // Example: "a.jpg,,b.jpg," splits into four parts, and dropping the empty ones leaves two
        // images.
        images.clear()
        seek.picture?.let {
            val lists = it.split(",")
            for (s in lists) {
                if (s.isNotEmpty())
                    images.add(s)
            }
        }
        adapter.notifyDataSetChanged()

    }

    override fun closeSuccess() {
        ToastUtil.showShort("关闭成功")
        // The status may have changed, so the old countdown is stopped before the reload.
        cancel()
        mPresenter.getSeek(mId)
    }


    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "求购详情"

        //图片列表
        imgs_recyclerview.layoutManager = GridLayoutManager(this, 4)
        adapter = PictureShowAdapter(images, {
            // Opens the gallery over the full image list, passing along the adapter's click value.
            GalleryDialog(this, images, it).show()
        })
        imgs_recyclerview.adapter = adapter

        mId = intent.getIntExtra("id", 0)
        mPresenter.getSeek(mId)

    }

    /**
     * Reuses this screen for a new id: stops the countdown, then loads the new record.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        intent?.run {
            cancel()
            mId = getIntExtra("id", 0)
            mPresenter.getSeek(mId)

        }

    }

    override fun onActivityInject() {
        DaggerViewComponent.builder()
                .appComponent(App.appComponent)
                .build()
                .inject(this)
        // Attached after injection so the presenter's callbacks reach this view.
        mPresenter.attachView(this)
    }

    //剩余时间
    fun interval(offerEndTime: Long, view: TextView) {
        // A time already past starts no ticker.
        if (offerEndTime - System.currentTimeMillis() < 0) {
            cancel()
            return
        }

        // The first tick arrives after one second and then every second after that. Ticks are
        // observed on the main thread, where the text is updated.
        mDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // At or past the end, reloads to get the new status and stops ticking; the
                    // text is still written once on this tick.
                    if (offerEndTime - System.currentTimeMillis() <= 0L) {
                        mPresenter.getSeek(mId)
                        cancel()
                    }
                    view.text = "还剩：${DateFormatter.getStringByTime(offerEndTime)}"
                }, {
                    // On error, starts a fresh ticker with the same arguments, which replaces
                    // mDisposable.
                    interval(offerEndTime, view)
                })
    }

    /**
     * Does nothing if there is no ticker or it is already disposed; the reference is kept.
     */
    fun cancel() {
        if (mDisposable != null) {
            if (!mDisposable!!.isDisposed) {
                mDisposable!!.dispose()
                Log.e("mDisposable", "====定时器取消======")
            }
        }
    }

    /**
     * Stops the ticker so it no longer updates the views after destroy.
     */
    override fun onDestroy() {
        super.onDestroy()
        cancel()
    }

    override fun onClick(v: View) {

    }


}
