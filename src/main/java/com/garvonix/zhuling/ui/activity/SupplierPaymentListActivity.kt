/*
 * Lists a supplier's income records, either pending or received depending on the "type" extra, and
 * shows their total. initViews reads type, binds an adapter over supplierIncomList, sets the
 * titles and requests records from the presenter. getSuppilerIncomeSuccess refills that shared
 * list, refreshes the adapter and sums the money values into tv_balance.
 */
package com.garvonix.zhuling.ui.activity

import android.graphics.Color
import android.os.Build
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseActivity

import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.SupplierIncom
import com.garvonix.zhuling.ui.adapter.AmountReceivedAdapter
import com.garvonix.zhuling.ui.mvpview.SupplierPaymentListMvpView
import com.garvonix.zhuling.ui.presenter.SupplierPaymentListPresenter
import kotlinx.android.synthetic.main.activity_supplier_payment_list.*

import javax.inject.Inject

/**
 * 供应商账户 待收、已收
 *
 */
class SupplierPaymentListActivity : BaseActivity(), SupplierPaymentListMvpView {

    override fun onClick(v: View?) {

    }

    lateinit var adapter:AmountReceivedAdapter
    var type:Int = 0
    var supplierIncomList:ArrayList<SupplierIncom> = ArrayList()

    @Inject
    lateinit var mPresenter:SupplierPaymentListPresenter

    override fun getSuppilerIncomeSuccess(it: List<SupplierIncom>) {
        // Contents are replaced in place rather than reassigning the field, so the list given to
        // the adapter in initViews is the one that is filled.
        supplierIncomList.clear()
        supplierIncomList.addAll(it)
        adapter.notifyDataSetChanged()

        // Sums every record's money. For example, 12.5 and 7.5 give 20.0, and an empty result
        // shows 0.00.
        var totalMoeny = 0.00
        supplierIncomList.forEach {
            totalMoeny += it.money
        }

        tv_balance.setDecimalValue(totalMoeny)
    }

    override fun initViews() {
        // The transparent status bar with layout flags lets content draw behind the status bar.
        // statusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.statusBarColor = Color.TRANSPARENT
            window.decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        }

        toolbar.setNavigationOnClickListener { view -> onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.ic_white_back)

        //type:1=待收 其他=已收
        type = intent.extras!!.getInt("type")
        var layoutManager = LinearLayoutManager(this)
        recyclerview.layoutManager = layoutManager
        // type must already be read, because the adapter receives it as well.
        adapter = AmountReceivedAdapter(supplierIncomList,type)
        recyclerview.adapter = adapter

        if(type ==1){
            tv_title.text = "我的待收"
            tv_tips.text = "待收累计金额(元)"

            // The request flag is inverted relative to type: type 1 (pending) sends 0, and any
            // other type sends 1.
            mPresenter.getSuppilerIncome(GenApp.purchaserId,0);
        }
        else{
            tv_title.text = "我的已收"
            tv_tips.text = "已收累计金额(元)"

            mPresenter.getSuppilerIncome(GenApp.purchaserId,1);
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        // Attaches this activity as the view that receives getSuppilerIncomeSuccess.
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int = R.layout.activity_supplier_payment_list
}
