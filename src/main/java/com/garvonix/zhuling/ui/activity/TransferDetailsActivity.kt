/*
 * Shows one transfer record together with the receiving bank account. initViews reads type and
 * rateId from the launching intent, then asks the presenter for base info and, for type 1 or 2,
 * for the matching rate detail. The presenter answers through onBaseInfo and getTransferDetails,
 * which fill the views. The presenter must be injected and attached in onActivityInject before
 * initViews calls it. The copy icon puts the shown serial number on the clipboard.
 */
package com.garvonix.zhuling.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.RateDetailVo
import com.garvonix.zhuling.ui.mvpview.TransferDetailsMvpView
import com.garvonix.zhuling.ui.presenter.TransferDetailsPresenter
import com.garvonix.zhuling.widget.DateFormatter

import kotlinx.android.synthetic.main.activity_transfer_details.*

import javax.inject.Inject

/*
*  转账详情
* */
class TransferDetailsActivity:BaseActivity(),TransferDetailsMvpView {
    override fun getContentViewId(): Int = R.layout.activity_transfer_details

    @Inject
    lateinit var mPresenter:TransferDetailsPresenter

    /**
     * Set from the intent extra: 1 requests a rate detail, 2 requests a margin rate detail, and
     * any other value, including the default 0, requests neither.
     */
    var type:Int = 0

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)

        mPresenter.attachView(this)
    }
    override fun initViews() {

        tb_transfer_details.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_transfer_details.setNavigationOnClickListener {
            onBackPressed()
        }
        tv_transfer_details.setText("转账详情")
        iv_copy.setOnClickListener(this)
        type = intent.getIntExtra("type",0)
        val rateId = intent.getIntExtra("rateId",0)
        mPresenter.base()
        if(type == 1)
           mPresenter.getRate(rateId)
        else if(type == 2)
            mPresenter.getMarginRate(rateId)
    }

    override fun onClick(v: View?) {
        if(v == iv_copy){
            val cmb = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the text currently in tv_serial_number, which getTransferDetails sets.
            cmb.primaryClip = ClipData.newPlainText("label",tv_serial_number.text)
            ToastUtil.showShort("已复制到剪贴板")
        }
    }

    /**
     * keyword and val are comma-separated lists matched by position, so keyword "银行名称,开户名称" with
     * val "A,B" sets the bank name to A and the account name to B; unrecognized keywords are
     * skipped, and val needs at least as many entries as keyword.
     */
    override fun onBaseInfo(base: BaseInfoVo) {
        val keyword = base.keyword
        val keywords = keyword.split(",")
        val value = base.`val`
        val values = value.split(",")
        for(i in keywords.indices){
            when(keywords[i]){
                "银行名称"->{
                   tv_bank_name.setText(values[i])
                }
                "银行账号"->{
                  tv_bank_card.setText(values[i])
                }
                "开户名称"->{
                   tv_bank_open_name.setText(values[i])
                }
            }
        }
    }
    override fun getTransferDetails(rate: RateDetailVo) {
        // Status 1 shows pending (待入账); any other status shows credited.
        tv_transfer_status.setText(if(rate.status == 1){"待入账"}else{"已入账"})
        // Only transferType 1 gets a label; other types leave the field blank.
        tv_transfer_way.setText(if(rate.transferType == 1){"线下转账"}else{""})
        tv_price_sum.setDecimalValue(rate.price)
        tv_transfer_time.setText(DateFormatter.getLongTime(rate.transferTime))
        tv_note.setText(rate.remark)
        tv_serial_number.setText(rate.transferNum)
        tv_created_time.setText(DateFormatter.getLongTime(rate.created))

        // The listener captures this rate, and a later callback replaces it; with no annex a click
        // does nothing, otherwise the single attachment opens in ViewImageActivity at index 0.
        check_attachment.setOnClickListener{
            if(rate.annex != null) {
                val bundle = Bundle()
                bundle.putStringArrayList("image_list", arrayListOf(rate.annex))
                bundle.putInt("image_index", 0)
                startActivity(this@TransferDetailsActivity, check_attachment,ViewImageActivity::class.java,bundle)
            }

        }



    }
}
