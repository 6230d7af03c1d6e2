/*
 * Lists the user's saved shipping addresses in a swipe-to-delete list and hands a tapped address
 * back to the calling screen as the activity result. The injected presenter loads the list for
 * GenApp.sUid in initViews, on each resume and after each successful delete, and answers through
 * getAddressListSuccess. addressList is the one list the adapter and the click handlers share.
 * Because mPresenter is lateinit, onActivityInject must run before initViews or resumeViews use
 * it.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.view.View

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.baoyz.swipemenulistview.SwipeMenu
import com.baoyz.swipemenulistview.SwipeMenuCreator
import com.baoyz.swipemenulistview.SwipeMenuItem
import com.baoyz.swipemenulistview.SwipeMenuListView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.AddressList
import com.garvonix.zhuling.ui.adapter.ShippingAddressAdapter
import com.garvonix.zhuling.ui.mvpview.ShippingAddressMvpView
import com.garvonix.zhuling.ui.presenter.ShippingAddressPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_shipping_address.*

class ShippingAddressActivity : BaseActivity(), ShippingAddressMvpView {

    @Inject
    lateinit var mPresenter: ShippingAddressPresenter

    // The adapter is built on this same instance and the click handlers index into it, so it is
    // refilled in place and never reassigned.
    var addressList = ArrayList<AddressList>()

    lateinit var adapter: ShippingAddressAdapter

    var type = 0  //1表示打开后直接跳转添加收货地址

    override fun initViews() {

        type = intent.getIntExtra("type", 0)
        ofLoadingArea(ll_content)
        tb_address.setNavigationIcon(R.mipmap.icon_back_arrow)
        tb_address.setNavigationOnClickListener { onBackPressed() }
        tv_address_title.text = "收货地址"
        adapter = ShippingAddressAdapter(this, addressList)
        swipemenulistview.adapter = adapter
        initMenu()
        iv_add_address.setOnClickListener(this)
        mPresenter.addressList(GenApp.sUid)
        // The list request is already sent when the add screen opens, and the list is loaded again
        // on resume when the user comes back.
        if (type == 1) {
            startActivity(Intent(this, AddAddressActivity::class.java))
        }

    }


    override fun resumeViews() {
        mPresenter.addressList(GenApp.sUid)
    }

    private fun initMenu() {
        // Each row gets a single delete button, 100dp wide after conversion to pixels.
        val creator = SwipeMenuCreator {
            val openItem = SwipeMenuItem(this)
            openItem.setBackground(com.garvonix.zhuling.R.color.red_1f)
            openItem.width = dp2px(this, 100f)
            openItem.title = "删除"
            openItem.titleColor = ofColor(this@ShippingAddressActivity, R.color.white)
            openItem.titleSize = 18
            it.addMenuItem(openItem)
        }
        swipemenulistview.setMenuCreator(creator)
        // The row index i selects the address whose fields are copied into extras under fixed
        // keys; the caller reads them from the result with code 0, then this screen closes.
        swipemenulistview.setOnItemClickListener { adapterView, view, i, l ->
            val intent = Intent()
            intent.putExtra("name", addressList[i].recevier)
            intent.putExtra("phone", addressList[i].phone)
            intent.putExtra("address", addressList[i].address)
            intent.putExtra("province", addressList[i].province)
            intent.putExtra("city", addressList[i].city)
            intent.putExtra("area", addressList[i].area)
            intent.putExtra("isDefault", addressList[i].isDefault)
            intent.putExtra("id", addressList[i].id)
            setResult(0, intent)
            finish()
        }
        swipemenulistview.setOnMenuItemClickListener(object : SwipeMenuListView.OnMenuItemClickListener {
            override fun onMenuItemClick(position: Int, menu: SwipeMenu, index: Int): Boolean {

                // The delete runs only from the confirm callback, and the cancel callback is
                // empty, so dismissing changes nothing.
                CommonDialog(this@ShippingAddressActivity, "确定是否删除地址？", {
                    mPresenter.deleteAddress(addressList[position].id)
                }, {}).show()

                // Returning false lets the list close the open swipe menu after the tap.
                return false
            }

        })
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }


    // Clearing and refilling keeps the adapter's reference valid, and notifyDataSetChanged redraws
    // every row.
    override fun getAddressListSuccess(it: List<AddressList>) {
        addressList.clear()
        addressList.addAll(it)
        adapter.notifyDataSetChanged()
    }

    // The list is fetched again from the server instead of removing the row locally.
    override fun deleteAddressSuccess() {
        ToastUtil.showShort("删除成功！")
        mPresenter.addressList(GenApp.sUid)
    }

    override fun onClick(v: View?) {
        // A null view throws here, and only the add icon is handled.
        when (v!!.id) {
            R.id.iv_add_address -> {
                startActivity(Intent(this, AddAddressActivity::class.java))
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_shipping_address
    }

}
