/*
 * Shows the purchaser's inquiry cart grouped by shop and turns the selection in the one checked
 * shop into a total, an inquiry request, or delete and update calls. The presenter delivers cart
 * rows to getCartSuccess, which groups them into mCartHash. updateItem then walks the shop named
 * by the adapter's checkName and rebuilds the total, the selected row ids, the selected specs and
 * a per-row string of unselected specs. The click handler reads that shared state: the inquiry
 * button sends it to CartConfirmInquiryActivity, and in edit mode the delete button deletes or
 * trims each touched row. Each successful update or delete reloads the cart, which starts the
 * cycle again.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseOrderFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.toast.ToastUtil
import com.alibaba.fastjson.JSON
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.CartList
import com.garvonix.zhuling.pojo.CartSpecVos
import com.garvonix.zhuling.ui.activity.CartConfirmInquiryActivity
import com.garvonix.zhuling.ui.activity.MainActivity
import com.garvonix.zhuling.ui.adapter.OrderFragmentShopAdapter
import com.garvonix.zhuling.ui.mvpview.OrderFragmentMvpView
import com.garvonix.zhuling.ui.presenter.OrderFragmentPresenter
import javax.inject.Inject

class OrderFragment : BaseOrderFragment(),
    OrderFragmentMvpView,
    View.OnClickListener {

    /**
     * Set by the Dagger injection in onFragmentInject, so no presenter call may come before that
     * method.
     */
    @Inject
    lateinit var mPresenter: OrderFragmentPresenter
    /**
     * Built in initViews; getCartSuccess and updateItem read its checkName, so they need initViews
     * to have run first.
     */
    lateinit var orderFragmentAdapter: OrderFragmentShopAdapter
    /**
     * Running total of num × price over selected specs. It is only meaningful inside updateItem,
     * which zeroes it again after displaying it.
     */
    var sumPrice: Double = 0.0
    /**
     * 1 means normal mode with total and inquiry button shown, and 2 means edit mode with the
     * delete button shown. tv_edit_order flips it.
     */
    var status = 1
    /**
     * Selected specs of the checked shop, each stamped with its row's shop and goods data. An
     * empty list blocks the inquiry.
     */
    var mCartDetailsList = mutableListOf<CartSpecVos>()
    /**
     * Ids of rows in the checked shop that have at least one selected spec, each id listed once.
     */
    var List: MutableList<Int> = mutableListOf()
    /**
     * Row id mapped to "specId,num;" for every unselected spec in that row. For example, row 5
     * with spec 11 selected and spec 12 (num 3) unselected maps to "12,3;".
     */
    var updateMap = HashMap<Int, String>()
    /**
     * Shop name mapped to that shop's cart rows, in the order the server sent them.
     */
    var mCartHash = HashMap<String, MutableList<CartList>>()
    override fun getContentViewId() = R.layout.fragment_order

    /**
     * Builds the view component from the app component, injects the presenter and attaches this
     * fragment as its view.
     */
    override fun onFragmentInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Groups rows by shopName; the first row of a shop creates its list and later rows append to
     * it. The map is cleared and refilled, not reassigned, so it stays the instance given to the
     * adapter in initViews.
     */
    override fun getCartSuccess(cartList: List<CartList>) {
        mCartHash.clear()
        for(list in cartList){
            if(mCartHash.get(list.shopName) == null){
                var list1 = mutableListOf<CartList>()
                list1.add(list)
                mCartHash.put(list.shopName,list1)
            }else{
                var list1 = mCartHash.get(list.shopName)
                list1!!.add(list)
                mCartHash.put(list.shopName,list1)
            }
        }
        // Clears the checked shop, so after every reload updateItem sees an empty list, shows ¥0.0
        // and unticks select-all.
        orderFragmentAdapter.checkName=""
        orderFragmentAdapter.shopCheck = false
        orderFragmentAdapter.notifyDataSetChanged()
        updateItem()
        // Each adapter click recomputes totals from the flags the adapter has just changed on the
        // shared rows.
        orderFragmentAdapter.setOnItemClickListener(object :OrderFragmentShopAdapter.OnItemClickListener{
            override fun onClick(position: Int, positionItem: Int) {
                updateItem()
            }
        })
    }

    /**
     * Rebuilds all selection state from scratch for the shop in checkName only; other shops'
     * selections do not count. Then it sets the inquiry button from that shop's rows.
     */
    fun updateItem(){
        sumPrice = 0.0
        List.clear()
        mCartDetailsList.clear()
        updateMap.clear()
         val list = mCartHash.get(orderFragmentAdapter.checkName) ?: mutableListOf()
        var isCount=0
        for(i in 0 until list.size){
            var isSelectGoods: String = ""
            // Example: selected specs with num 2 at 3.5 and num 1 at 4.0 give 7.0 + 4.0, shown as
            // "¥11.0".
            for(k in 0 until list[i].cartSpecVos.size){
                if(list[i].cartSpecVos[k].isSelect){
                    sumPrice += list[i].cartSpecVos[k].num * list[i].cartSpecVos[k].price
                    if(!List.contains(list[i].id)){
                        List.add(list[i].id)
                    }
                    // apply changes the spec object in the cart row itself, so the shop and goods
                    // fields stay on it after the list is cleared.
                    mCartDetailsList.add(list[i].cartSpecVos[k].apply {
                        shopName = list[i].shopName
                        shopId = list[i].shopId ?: 0
                        goodsName = list[i].goodsName
                        img = list[i].img
                        unit = list[i].unit
                    })
                    Log.e("555555555","${mCartDetailsList}")
                }else{
                    isSelectGoods=isSelectGoods+"${list[i].cartSpecVos[k].id},${list[i].cartSpecVos[k].num};"
                }
                // Written after every spec, so the last write holds the row's full unselected
                // string. A row with no specs gets no entry.
                updateMap.put(list[i].id,isSelectGoods)
            }
            if(list[i].isSelectAll){
                isCount++
            }
        }
        // Ticked only when every row of the checked shop is fully selected. An empty list leaves
        // it unticked.
        requireView().findViewById<CheckBox>(R.id.cb_selectedAll).isChecked = list.isNotEmpty() && isCount== list.size
        requireView().findViewById<TextView>(R.id.tv_sumprice).text = "¥"+sumPrice.toString()
        // Zeroed because the running value is no longer needed once it has been shown.
        sumPrice = 0.0
        // The first selected spec or fully selected row enables the button and returns. If none is
        // found, the last branch taken leaves it disabled, and an empty shop leaves the button as
        // it was.
        for(i in 0 until list.size){
            for(k in 0 until list[i].cartSpecVos.size){
                if(list[i].cartSpecVos[k].isSelect){
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).setBackgroundColor(resources!!.getColor(R.color.able))
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isClickable = true
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isEnabled=true
                    return
                }else{
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).setBackgroundColor(resources!!.getColor(R.color.unable))
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isClickable = false
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isEnabled=false
                }
            }
            if(list[i].isSelectAll){
                requireView().findViewById<TextView>(R.id.tv_cart_inquiry).setBackgroundColor(resources!!.getColor(R.color.able))
                requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isClickable = true
                requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isEnabled=true
                return
            }else{
                requireView().findViewById<TextView>(R.id.tv_cart_inquiry).setBackgroundColor(resources!!.getColor(R.color.unable))
                requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isClickable = false
                requireView().findViewById<TextView>(R.id.tv_cart_inquiry).isEnabled=false
            }
        }
    }

    /**
     * Reloads the cart so the list and totals match the server after the change.
     */
    override fun updateCartSuccess() {
        mPresenter.getCart(GenApp.purchaserId)
        ToastUtil.showShort("修改成功")
    }

    override fun deleteCartSuccess() {
        mPresenter.getCart(GenApp.purchaserId)
    }

    override fun initViews() {
        // Uses the list as the loading area, so the base class can swap it for the empty-state
        // page.
        setUpLoadingArea(requireView().findViewById<RecyclerView>(R.id.rv_order))
        requireView().findViewById<TextView>(R.id.tv_homeorder_title).text = "询价单"
        requireView().findViewById<TextView>(R.id.tv_edit_order).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rv_order).layoutManager = LinearLayoutManager(context)
        // The adapter gets the same map that getCartSuccess refills.
        orderFragmentAdapter = OrderFragmentShopAdapter(mCartHash)
        requireView().findViewById<RecyclerView>(R.id.rv_order).adapter = orderFragmentAdapter
        requireView().findViewById<TextView>(R.id.tv_cart_inquiry).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tv_cart_delete).setOnClickListener(this)
    }

    /**
     * Fetches the cart only for a logged-in user whose type is not 2. Both other cases show the
     * empty inquiry page.
     */
    override fun loadData() {
        if(GenApp.sUid == 0){
            onPageInquiryEmpty()
        }else if(GenApp.type != 2){
            mPresenter.getCart(GenApp.purchaserId)
        }else{
            onPageInquiryEmpty()
        }
    }

    override fun onReload(view: View) {
        (activity as MainActivity).switchToHome()
    }

    /**
     * Clears the select flags in every shop, not just the checked one. updateItem then runs while
     * checkName still names the old shop, so with no flags set it empties the lists and disables
     * the button.
     */
    fun clearIsSelect(){
        requireView().findViewById<CheckBox>(R.id.cb_selectedAll).isChecked = false
        requireView().findViewById<TextView>(R.id.tv_cart_inquiry).setBackgroundColor(resources!!.getColor(R.color.unable))
        mCartHash.forEach { t, _ ->
            val list = mCartHash.get(t)!!
            for(i in 0 until list.size){
                list[i].isSelectAll = false
                for (k in 0 until list[i].cartSpecVos.size){
                    list[i].cartSpecVos[k].isSelect = false
                }
            }
        }
        updateItem()
        sumPrice = 0.0
        requireView().findViewById<TextView>(R.id.tv_sumprice).text = "¥0.0"
        orderFragmentAdapter.checkName=""
        orderFragmentAdapter.shopCheck = false
        orderFragmentAdapter.notifyDataSetChanged()
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.tv_edit_order ->{
                // Selections are dropped on every mode switch, so choices made in one mode never
                // carry into the other.
                clearIsSelect()
                if(status == 1){
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_cart_delete).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_nofregin).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_text_toal).visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tv_sumprice).visibility = View.GONE
                    status = 2
                    requireView().findViewById<TextView>(R.id.tv_edit_order).text = "完成"
                    orderFragmentAdapter.mIsHide = false
                    orderFragmentAdapter.notifyDataSetChanged()
                }else{
                    requireView().findViewById<TextView>(R.id.tv_nofregin).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_text_toal).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_sumprice).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_cart_inquiry).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_cart_delete).visibility = View.GONE
                    status = 1
                    orderFragmentAdapter.mIsHide = true
                    orderFragmentAdapter.notifyDataSetChanged()
                    requireView().findViewById<TextView>(R.id.tv_edit_order).text = "编辑"
                }
            }
            R.id.tv_cart_inquiry ->{
                // mCartDetailsList is refilled by updateItem on each click, so an empty list means
                // nothing is selected in the checked shop.
                if(mCartDetailsList.isEmpty()){
                    ToastUtil.showShort("请选择商品")
                    return
                }
                val bundle = Bundle()
                // All five extras are JSON or plain strings; "sum" copies the displayed text,
                // currency sign included.
                bundle.putString("cartList", JSON.toJSONString(mCartDetailsList))
                bundle.putString("cart", JSON.toJSONString(mCartHash.get(orderFragmentAdapter.checkName)))
                bundle.putString("idList", JSON.toJSONString(List))
                bundle.putString("updateMap", JSON.toJSONString(updateMap))
                bundle.putString("sum", requireView().findViewById<TextView>(R.id.tv_sumprice).text.toString())
                CommonUtil.startActivity(context as Activity,requireView().findViewById<TextView>(R.id.tv_cart_inquiry),CartConfirmInquiryActivity::class.java,bundle)
            }
            R.id.tv_cart_delete ->{
                // Each selected row id is matched against rows in every shop. A fully selected row
                // is deleted outright; otherwise it is updated with its unselected specs from
                // updateMap, which updateItem wrote for every row it put in List.
                for(i in 0 until List.size){
                    Log.e("购物车id",""+List[i])
                    mCartHash.forEach { t, _ ->
                        val list = mCartHash.get(t)!!
                        for(k in 0 until list.size){
                            if(List[i] == list[k].id){
                                if(list[k].isSelectAll){
                                    mPresenter.deleteCart(List[i])
                                }else{
                                    mPresenter.updateOneCart(List[i],updateMap.get(List[i])!!)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Parses the string into a Gson tree and writes it back out with pretty printing.
     */
    private fun formatJson(content: String?): String? {
        val gson = GsonBuilder().setPrettyPrinting().create()
        val jp: JsonParser = JsonParser()
        val je: JsonElement = jp.parse(content)
        return gson.toJson(je)
    }


}
