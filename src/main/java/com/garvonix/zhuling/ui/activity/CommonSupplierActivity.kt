/*
 * Shows the purchaser's common suppliers in a swipe-menu list, where the user can delete one after
 * confirming, open one for editing, or add a new one. The presenter is injected and attached in
 * onActivityInject. initViews then binds the adapter to commonSupplierList and asks the presenter
 * for rows keyed by GenApp.purchaserId. Results come back through getCommonSupplierListSuccess,
 * which refills that same list instance and notifies the adapter. deleteSuccess and resumeViews
 * both start a fresh fetch.
 */
package com.garvonix.zhuling.ui.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.CommonSupplierList
import com.garvonix.zhuling.ui.adapter.CommonSupplierAdapter
import com.garvonix.zhuling.ui.mvpview.CommonSupplierMvpView
import com.garvonix.zhuling.ui.presenter.CommonSupplierPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog
import kotlinx.android.synthetic.main.activity_commonly_supplier.*

import javax.inject.Inject

class CommonSupplierActivity: BaseActivity(), CommonSupplierMvpView , View.OnClickListener {
    /**
     * After a delete, the whole list is fetched again rather than the row being removed locally.
     */
    override fun deleteSuccess() {
        ToastUtil.showShort("删除成功")
        resumeViews()
    }

    @Inject
    lateinit var mPresenter: CommonSupplierPresenter
    /**
     * The same instance is handed to the adapter and indexed by position in the menu and item
     * handlers, so it is cleared and refilled in place, never reassigned.
     */
    var  commonSupplierList = arrayListOf<CommonSupplierList>()
    lateinit var  adapter: CommonSupplierAdapter
    /**
     * mPresenter is lateinit and is set in onActivityInject, so calling it here before injection
     * would throw.
     */
    override fun initViews() {
        ofLoadingArea(swipemenulistview)
        tb_supplier.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_supplier.setNavigationOnClickListener { onBackPressed() }
        tv_supplier_title.text = "常用供应商"
        adapter = CommonSupplierAdapter(this,commonSupplierList)
        swipemenulistview.adapter = adapter
        initMenu()
        bt_add_supplier.setOnClickListener(this)
        mPresenter.getCommonSupplierList(GenApp.purchaserId)
    }

    /**
     * The reload action opens the add-supplier screen instead of fetching again.
     */
    override fun onReload(view: View) {
        startActivity(Intent(this@CommonSupplierActivity, AddSupplierActivity::class.java))
    }

    override fun resumeViews() {
        mPresenter.getCommonSupplierList(GenApp.purchaserId)
    }

    @SuppressLint("ResourceAsColor")
    private fun initMenu() {
        // step 1. create a MenuCreator
        val creator = SwipeMenuCreator { menu ->
            val deleteItem = SwipeMenuItem(this@CommonSupplierActivity)
            deleteItem.setBackground(R.color.red_1f)
            deleteItem.width = dp2px(100f)
            deleteItem.title = "删除"
            deleteItem.titleColor = ofColor(R.color.white)
            deleteItem.titleSize = 18
            menu.addMenuItem(deleteItem)
        }
// set creator
        swipemenulistview .menuCreator = creator
        swipemenulistview.setOnItemClickListener { parent, view, position, id ->
        }
        // index is not checked because the creator adds a single delete item.
        swipemenulistview .setOnMenuItemClickListener { position, menu, index ->
            CommonDialog(this@CommonSupplierActivity, "确定是否删除供应商？",{
                // The id is read by position when the dialog callback runs, so it depends on the
                // list still holding that row.
                mPresenter.deleteSupplier(commonSupplierList[position].id)
            },{}).show()
            false
        }
        // Each field goes out as a separate extra. bankOpen is sent under the key "openName", so
        // the edit screen must read that key.
        swipemenulistview.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(this@CommonSupplierActivity, EditCommonSupplierActivity::class.java)
            intent.putExtra("name", commonSupplierList[position].name)
            intent.putExtra("receiver", commonSupplierList[position].receiver)
            intent.putExtra("phone", commonSupplierList[position].phone)
            intent.putExtra("status", commonSupplierList[position].status)
            intent.putExtra("bankAccount", commonSupplierList[position].bankAccount)
            intent.putExtra("bankName", commonSupplierList[position].bankName)
            intent.putExtra("openName", commonSupplierList[position].bankOpen)
            intent.putExtra("id", commonSupplierList[position].id)
            intent.putExtra("isUse", commonSupplierList[position].isUse)
            startActivity(intent)
        }

    }
    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this);
        mPresenter.attachView(this)
    }

    /**
     * Clearing first makes a reload replace the rows instead of appending to them. For example, 3
     * rows followed by a response of 2 leaves 2.
     */
    override fun getCommonSupplierListSuccess(it: List<CommonSupplierList>) {
        commonSupplierList.clear()
        commonSupplierList.addAll(it)
        adapter.notifyDataSetChanged()
    }

    override fun getContentViewId(): Int = R.layout.activity_commonly_supplier
    override fun onClick(p0: View?) {
        // The !! throws if a null view arrives, and bt_add_supplier is the only view given this
        // listener here.
        when(p0!!.id){
            R.id.bt_add_supplier ->{
                startActivity(Intent(this,AddSupplierActivity::class.java))
            }
        }
    }
}
