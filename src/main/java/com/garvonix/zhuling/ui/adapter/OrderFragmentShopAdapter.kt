/*
 * Shows one row per key of a map from shop name to that shop's cart lists, with a nested list of
 * carts and a select-all checkbox in each row. Selection lives on the CartList objects themselves,
 * in isSelectAll and in each cartSpecVos entry's isSelect. Three adapter fields, shopCheck,
 * checkName and mIsHide, are shared by every row. A header tap updates shopCheck and checkName,
 * rewrites the flags through showData, redraws all rows and then calls the outer listener. A click
 * from a nested list records its shop, clears other shops through checkData, and is forwarded the
 * same way.
 */
package com.garvonix.zhuling.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.CartList
import java.util.HashMap

class OrderFragmentShopAdapter(var hashMap:HashMap<String,MutableList<CartList>>) : RecyclerView.Adapter<OrderFragmentShopAdapter.RecyclerViewHolder>() {
    var mOnItemClickListener: OrderFragmentShopAdapter.OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_order_shop, parent, false))
    }

    override fun getItemCount(): Int {
        // One row per shop key, so an empty map shows no rows.
        return hashMap.size
    }

    /**
     * Whether the shop named by checkName is selected as a whole; repeated header taps on the same
     * shop flip it.
     */
    var shopCheck = false
    /**
     * Shop whose header or nested item was clicked last; showData and checkData compare keys
     * against it.
     */
    var checkName = ""
    /**
     * Handed unchanged to each nested OrderFragmentAdapter when a row is bound.
     */
    var mIsHide = true

    // Deselects every shop except the checked one
    fun checkData() {
        // The lookup hashMap[t] returns the same list as js; an empty fallback makes clearCarts a
        // no-op.
        hashMap.forEach { t, js ->
            var carts: List<CartList>? = hashMap[t]
            if (checkName != t) clearCarts(
                carts
                    ?: mutableListOf()
            )
        }
    }

    // Applies the shop-level selection to the checked shop and clears all others
    fun showData() {
        hashMap.forEach { t, js ->
            var carts: List<CartList>? = hashMap[t]
            if (checkName == t) {
                // When shopCheck is true, every cart of the checked shop and every spec inside it
                // becomes selected; when false, all of them are cleared.
                if (shopCheck) {
                    for (i in carts!!.indices) {
                        carts[i].isSelectAll = true
                        for (j in carts[i].cartSpecVos.indices) {
                            carts[i].cartSpecVos[j].isSelect = true
                        }
                    }
                } else {
                    for (i in carts!!.indices) {
                        carts[i].isSelectAll = false
                        for (j in carts[i].cartSpecVos.indices) {
                            carts[i].cartSpecVos[j].isSelect = false
                        }
                    }
                }
            } else clearCarts(carts = carts ?: mutableListOf())
        }
    }


    /**
     * Resets isSelectAll on each cart and isSelect on each of its specs; an empty list changes
     * nothing.
     */
    fun clearCarts(carts: List<CartList>) {
        for (i in carts.indices) {
            carts[i].isSelectAll = false
            for (j in carts[i].cartSpecVos.indices) {
                carts[i].cartSpecVos[j].isSelect = false
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)
    }


    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int) {

            // Rows follow the map's current key iteration order, so position N shows the Nth key;
            // a java.util.HashMap keeps no sorted order.
            val set: MutableSet<String> = hashMap.keys
            val list: MutableList<String> = set.toMutableList()
            val shopName = list[position]
            itemView.findViewById<TextView>(R.id.iv_shop_name).text = shopName
            val carts: List<CartList> = hashMap.get(shopName) ?: mutableListOf()

            val linearLayoutManager = LinearLayoutManager(itemView.context)
            itemView.findViewById<RecyclerView>(R.id.rv_order).layoutManager = linearLayoutManager
            var adapter: OrderFragmentAdapter = OrderFragmentAdapter(carts, mIsHide)
            itemView.findViewById<RecyclerView>(R.id.rv_order).adapter = adapter
            // The checkbox is checked only when every cart has isSelectAll set; for example [true,
            // false] leaves it unchecked, and a shop with no carts shows it checked.
            var all = true
            for (i in carts.indices) {
                if (!carts[i].isSelectAll) {
                    all = false
                }
            }
            itemView.findViewById<CheckBox>(R.id.cb_selected_all).isChecked = all
            itemView.findViewById<LinearLayout>(R.id.rl_header).setOnClickListener { view ->
                var positionItem: Int = -1
                // Tapping shop A twice sets shopCheck true, then false; tapping shop B after A
                // sets it true again.
                if (checkName == shopName) shopCheck = !shopCheck
                else shopCheck = true
                checkName = shopName
                showData()
                // Rebinding every row is needed because showData may have cleared flags in other
                // shops' rows.
                notifyDataSetChanged()
                // Passes this row's position, captured at bind time, with -1 as positionItem.
                mOnItemClickListener!!.onClick(position, positionItem)
            }
            adapter.setOnItemClickListener(object : OrderFragmentAdapter.OnItemClickListener {
                override fun onClick(
                    position1: Int,
                    positionItem: Int
                ) {
                    // For any positionItem except -3 and -4, this shop becomes checkName and all
                    // other shops are cleared; shopCheck is left unchanged. For -3 and -4, the
                    // click is only forwarded.
                    if (positionItem != -3 && positionItem != -4) {
                        checkName = shopName
                        checkData()
                        notifyDataSetChanged()
                    }

                    // Forwards the nested adapter's own position1, not this row's position.
                    mOnItemClickListener!!.onClick(position1, positionItem)
                }

            })
        }
    }


    /**
     * Must be called before any click, because both click handlers dereference the listener with
     * !!.
     */
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }


    interface OnItemClickListener {
        fun onClick(position: Int, positionItem: Int)
    }


}
