/*
 * Shows the user's shipping addresses in a swipe-menu list, where tapping a row opens an editor
 * and swiping reveals a delete action. The presenter is injected and attached in onActivityInject.
 * Each onResume asks it for the list belonging to GenApp.sUid. The success callback refills
 * addressList, the same list the adapter was built on, and refreshes the view. A confirmed delete
 * goes through the presenter, and its success callback reloads the list the same way.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.ui.adapter.EditorShippingAddressAdapter
import com.garvonix.zhuling.ui.mvpview.ShippingAddressMvpView
import com.garvonix.zhuling.ui.presenter.ShippingAddressPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import kotlinx.android.synthetic.main.activity_shipping_address.*

import javax.inject.Inject

class EditorShippingAddressActivity:BaseActivity(),ShippingAddressMvpView {

    /**
     * The adapter holds this exact list object, so it is updated in place with clear and addAll
     * rather than reassigned; a new list would leave the adapter showing stale rows.
     */
    var addressList = arrayListOf<AddressList>()


    @Inject lateinit var mPresenter : ShippingAddressPresenter
    lateinit var adapter: EditorShippingAddressAdapter


    override fun getContentViewId(): Int = R.layout.activity_shipping_address

    override fun initViews() {
        ofLoadingArea(ll_content)
        tb_address.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_address.setNavigationOnClickListener { onBackPressed() }
        tv_address_title.text = "收货地址"
        adapter = EditorShippingAddressAdapter(this,addressList)
        swipemenulistview.adapter = adapter
        initMenu()
        iv_add_address.setOnClickListener(this)
    }

    /**
     * The reload action opens the add-address screen rather than fetching the list again.
     */
    override fun onReload(view: View) {
        startActivity(Intent(this,AddAddressActivity::class.java))
    }

    override fun onResume() {
        super.onResume()
        // Fetching on every resume also picks up addresses changed in the add or edit screens once
        // the user returns here.
        mPresenter.addressList(GenApp.sUid)
    }

    private fun initMenu() {
        with(swipemenulistview){
            val creator = SwipeMenuCreator { menu ->
                val item1 = SwipeMenuItem(this@EditorShippingAddressActivity)
                item1.setBackground(R.color.red_1f)
                // The delete button is 100dp wide, converted to pixels for the current screen
                // density.
                item1.width = dp2px(this@EditorShippingAddressActivity, 100F)
                // set item title
                item1.title = "删除"
                // set item title color
                item1.titleColor = this@EditorShippingAddressActivity.ofColor(R.color.white)
                // set item title fontsize
                item1.titleSize = 18
                menu.addMenuItem(item1)

            }
            setMenuCreator(creator)
            // The row index i is used directly as an index into addressList, and every field of
            // that address is passed as a bundle extra to the edit screen.
            setOnItemClickListener { parent, view, i, l ->
                val bundle = Bundle()
                bundle.putString("name",addressList[i].recevier)
                bundle.putString("phone",addressList[i].phone)
                bundle.putString("address",addressList[i].address)
                bundle.putInt("isDefault",addressList[i].isDefault)
                bundle.putString("province",addressList[i].province)
                bundle.putString("city",addressList[i].city)
                bundle.putString("area",addressList[i].area)
                bundle.putInt("id",addressList[i].id)
                this@EditorShippingAddressActivity.startActivity(swipemenulistview, EditAddressActivity::class.java, bundle)
            }
            // Deletion runs only from the dialog's confirm lambda, and the cancel lambda does
            // nothing. Returning false lets the library close the swipe menu after the tap.
            setOnMenuItemClickListener { position, _, _ ->
                CommonDialog(this@EditorShippingAddressActivity,"确定是否删除地址？",{
                   mPresenter.deleteAddress(addressList[position].id)
                },{

                }).show()
                false
            }
        }
    }


    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        // This must come after inject, because mPresenter is lateinit and unset until then.
        mPresenter.attachView(this)
    }

    override fun getAddressListSuccess(it: List<AddressList>) {
        addressList.clear()
        addressList.addAll(it)
        adapter.notifyDataSetChanged()
    }

    /**
     * The whole list is fetched again instead of removing the row locally, so the display matches
     * what the presenter returns.
     */
    override fun deleteAddressSuccess() {
        ToastUtil.showShort("删除成功！")
        mPresenter.addressList(GenApp.sUid)
    }

    override fun onClick(v: View?) {
        // Only iv_add_address is registered with this listener, in initViews.
        when (v!!.id) {
            R.id.iv_add_address -> startActivity(Intent(this, AddAddressActivity::class.java))
        }
    }
}
