/*
 * Shows the result of a contract signing and lets the user return to the list or open the
 * contract. initViews reads "contractId" and "status" from the intent, and status 0 means success
 * here, which is the opposite of ResultPageActivity. The look-contract click asks the injected
 * presenter for contracts by contractId. getContractsDetails is the ResultSigningPageMvpView
 * callback that takes the resulting ContractList and chooses a PDF screen. Injection and
 * attachView must run in onActivityInject before any click can reach mPresenter.
 */
package com.garvonix.zhuling.ui.activity

import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ContractList
import com.garvonix.zhuling.ui.mvpview.ResultSigningPageMvpView
import com.garvonix.zhuling.ui.presenter.ResultSigningPagePresenter

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_signing_result_page.*

class ResultSigningPageActivity : BaseActivity(),ResultSigningPageMvpView, View.OnClickListener {
    // Contract status 1 or 2 opens PdfViewerActivity with role, orderId and type 2. Any other
    // status opens DownPdfViewerActivity with only orderId. Both branches finish this activity.
    override fun getContractsDetails(contractList: ContractList) {
        if(contractList.status == 1||contractList.status == 2){


            var bundle = Bundle()
            // The role is GenApp.type minus one, so a type of 2 sends a role of 1.
            bundle.putInt("role", GenApp.type-1)
            bundle.putInt("orderId", contractList.orderId)
            bundle.putInt("type", 2)
            startActivity(this, tv_look_contract,PdfViewerActivity::class.java,bundle)
            finish()

        } else {

            var bundle = Bundle()
            bundle.putInt("orderId", contractList.orderId)
            startActivity(this, tv_look_contract,DownPdfViewerActivity::class.java,bundle)

            finish()
        }

    }

    @Inject
    lateinit var mPresenter: ResultSigningPagePresenter

    // This holds 0 until initViews reads the extra, and it stays 0 when the extra is absent.
    var contractId:Int = 0;

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent)
                .build()
                .inject(this)
        // The view is attached only after inject() has set the lateinit mPresenter. Calling
        // attachView earlier would throw UninitializedPropertyAccessException.
        mPresenter.attachView(this)
    }



    override fun getContentViewId() = R.layout.activity_signing_result_page

    override fun initViews() {
        contractId = intent.getIntExtra("contractId",0)

        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)

        tv_title.text = "签署结果"

        // Values other than 0 and 1 match no branch and leave the layout's defaults and
        // visibilities unchanged.
        when(intent.getIntExtra("status", 0)){
            0 -> {
                tv_content.text = "签署成功"
                iv_img.setImageResource(R.mipmap.ic_inquiry_success)
                tv_return_list.visibility = View.VISIBLE
                tv_look_contract.visibility = View.VISIBLE
            }
            1 ->{
                tv_content.text = "签署失败"
                iv_img.setImageResource(R.mipmap.ic_inquiry_fail)
                tv_return_list.visibility = View.VISIBLE
                // On failure the contract button is hidden, so the user can only return to the
                // list.
                tv_look_contract.visibility = View.GONE


            }
        }
        tv_return_list.setOnClickListener(this)
        // The listener is set even when tv_look_contract is GONE, and a hidden view receives no
        // taps.
        tv_look_contract.setOnClickListener(this)
    }



    override fun onClick(v: View?) {
        when(v){

            tv_return_list -> {
                startActivity(this, tv_return_list,MyWriteActivity::class.java)
                finish()
            }

            tv_look_contract ->{
                // The activity stays open here. It only finishes once getContractsDetails starts a
                // PDF screen.
                mPresenter.getContracts(contractId)


            }
        }

    }
}
