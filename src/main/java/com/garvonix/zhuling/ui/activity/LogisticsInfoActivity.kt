/*
 * Displays the shipping details of one order and lets the user open its attached voucher image.
 * initViews reads the order id from the intent and asks the presenter for ship records. The
 * presenter answers through getShipVo, which fills the views from the first record and stores its
 * voucher for onClick. Because initViews already calls the presenter, onActivityInject must have
 * injected and attached it first.
 */
package com.garvonix.zhuling.ui.activity

import android.view.View

import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ShipVo
import com.garvonix.zhuling.ui.mvpview.LogisticsInfoMvpView
import com.garvonix.zhuling.ui.presenter.LogisticsInfoPresenter
import com.garvonix.zhuling.widget.dialog.GalleryDialog

import kotlinx.android.synthetic.main.activity_logistics_information.*

import javax.inject.Inject

class LogisticsInfoActivity : BaseActivity(),LogisticsInfoMvpView,View.OnClickListener{

    @Inject
    lateinit var mPresenter: LogisticsInfoPresenter

    var orderId = 0
    var voucher = ""

    override fun getContentViewId()= R.layout.activity_logistics_information

    override fun initViews() {
        toolbar.setNavigationOnClickListener {
            onBackPressed()
        }

        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "物流信息"

        tv_check_attachment.setOnClickListener(this)
       // A missing extra yields 0, which is still sent to the presenter.
       orderId =  intent.getIntExtra("orderId",0)

        mPresenter.getOrderShip(orderId)

    }

    /**
     * Only the first record is shown; an empty list leaves every view as laid out.
     */
    override fun getShipVo(it: List<ShipVo>) {
        if(it.isNotEmpty()){
            tv_num.text = it[0].num
            tv_company.text = it[0].company
            if(it[0].remark.isNullOrEmpty()){
                tv_remark.text = "暂无备注"
            }else{
                tv_remark.text = it[0].remark
            }

            // A null voucher becomes "", which both disables the link here and blocks the dialog
            // in onClick.
            voucher = it[0].voucher?:""
            if(voucher.isEmpty()){
                tv_check_attachment.text = "暂无附件"
                tv_check_attachment.isClickable = false
            }else{
                tv_check_attachment.text = "查看附件"
                tv_check_attachment.isClickable = true
            }

        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)

    }

    override fun onClick(v: View?) {
        when(v){
            tv_check_attachment->{
                // The single voucher is wrapped in a list for the gallery.
                if(voucher.isNotEmpty()) GalleryDialog(this, arrayListOf(voucher)).show()
            }
        }
    }


}
