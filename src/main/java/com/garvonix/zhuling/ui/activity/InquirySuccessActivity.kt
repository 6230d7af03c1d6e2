/*
 * Shows the confirmation screen after an inquiry is submitted, reading the inquiry number and an
 * InquiryDetails parcel from the launching intent. initViews fills the toolbar and texts and
 * routes both buttons to onClick. onClick either opens MainActivity or opens
 * InquiryQuoteDetailsActivity with the inquiry's id under "inquiryId".
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.InquiryDetails

import kotlinx.android.synthetic.main.activity_inquiry_success.*

class InquirySuccessActivity : BaseActivity() {

    lateinit var mInquiryDetails:InquiryDetails

    override fun initViews() {
        tb_inquiry_success.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_inquiry_success.setNavigationOnClickListener { onBackPressed() }
        tv_inquiry_success.text = "提交成功"
        val inquiryNum = intent.getStringExtra("inquiryNum")
        // mInquiryDetails is lateinit and set only here, and the check-order branch reads its id,
        // so initViews must run before that click is handled.
        mInquiryDetails = intent.getParcelableExtra<InquiryDetails>("InquiryDetails")
        tv_inquiryNum.text = "询价单号： " + inquiryNum


        tv_back_main.setOnClickListener(this)
        tv_check_order.setOnClickListener(this)


    }

    override fun onActivityInject() {
DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
    }

    override fun getContentViewId()= R.layout.activity_inquiry_success

    override fun onClick(v: View?){
        when(v!!.id){

            R.id.tv_back_main ->{
                startActivity(Intent(this, MainActivity::class.java))

            }
            R.id.tv_check_order ->{
                val bundle = Bundle()
                // Only the numeric id goes into the Bundle, so the details screen gets the key
                // rather than the whole parcel.
                bundle.putInt("inquiryId",mInquiryDetails.id)
                startActivity<InquiryQuoteDetailsActivity>(tv_check_order,bundle=bundle)
            }
        }
    }

}
