/*
 * Shows cart entries grouped by product, each row holding a nested OrderFragmentItemAdapter of
 * that product's specs. Selection state lives in the shared cartList objects: the header checkbox
 * sets every spec's isSelect, and a spec tap recomputes the product's isSelectAll from its specs.
 * Each change is reported through mOnItemClickListener with the product position and either a spec
 * index or a negative code, so the listener must be set before the user taps for those events to
 * arrive.
 */
package com.garvonix.zhuling.ui.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.CartList
import kotlinx.android.synthetic.main.item_order.view.*

class OrderFragmentAdapter(
    var cartList: List<CartList>,
    var mIsHide: Boolean,
    ) : RecyclerView.Adapter<OrderFragmentAdapter.RecyclerViewHolder>(){
    /**
     * positionItem is the clicked spec index, or -1 (all selected), -2 (all deselected),
     * -3 (increase) or -4 (decrease).
     */
    interface OnItemClickListener {
        fun onClick(position: Int, positionItem: Int)
    }
    // Stays null until setOnItemClickListener is called; each call site uses ?. so events are
    // dropped while it is unset.
    var mOnItemClickListener: OnItemClickListener? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_order, parent, false)
        return RecyclerViewHolder(view)
    }

    override fun getItemCount(): Int =cartList.size

    override fun onBindViewHolder(holder: RecyclerViewHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.bind(position)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }
    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int){
            // A new layout manager and inner adapter are built on every bind, so the inner list
            // always reflects the current cartList entry, and the listeners below capture this
            // bind's position.
            val linearLayoutManager = LinearLayoutManager(itemView.context)
            itemView.rv_order.layoutManager = linearLayoutManager
            var orderFragmentItemAdapter = OrderFragmentItemAdapter(
                cartList[position].cartSpecVos,
                mIsHide,
                cartList[position].unit
            )
            itemView.rv_order.adapter = orderFragmentItemAdapter
            Glide.with(itemView.context).load(cartList[position].img).into(itemView.iv_product_img)
            itemView.tv_product_name.text = cartList[position].goodsName

            // The checkbox only mirrors the stored isSelectAll; both branches refresh the spec
            // list so its rows show the current isSelect values.
            if (cartList[position].isSelectAll){
                itemView.cb_selected_all.isChecked = true
                orderFragmentItemAdapter.notifyDataSetChanged()
            }else{
                itemView.cb_selected_all.isChecked = false
                orderFragmentItemAdapter.notifyDataSetChanged()
            }


            itemView.rl_header.setOnClickListener {
                itemView.cb_selected_all.isChecked = !itemView.cb_selected_all.isChecked
                // The new checkbox state is written back to the model first, then pushed to every
                // spec, so a later rebind shows the same result.
                cartList[position].isSelectAll = itemView.cb_selected_all.isChecked

                if (itemView.cb_selected_all.isChecked) {
                    for (i in 0 until cartList[position].cartSpecVos.size){
                        cartList[position].cartSpecVos[i].isSelect = true
                    }
                    orderFragmentItemAdapter.notifyDataSetChanged()
                    mOnItemClickListener?.onClick(position,-1)
                }
                else {
                    for (i in 0 until cartList[position].cartSpecVos.size){
                        cartList[position].cartSpecVos[i].isSelect = false
                    }
                    orderFragmentItemAdapter.notifyDataSetChanged()
                    mOnItemClickListener?.onClick(position,-2)
                }
            }

            orderFragmentItemAdapter.setOnItemClickListener(object :OrderFragmentItemAdapter.OnItemItemClickListener{
                override fun onClick(positionItem: Int) {
                    itemView.cb_selected_all.isChecked = false
                    // Toggle the tapped spec, then count selected specs: with three specs and two
                    // selected, tapping the third gives 3 == 3, so isSelectAll becomes true;
                    // tapping a selected one gives 2 != 3 and clears it.
                    cartList[position].cartSpecVos[positionItem].isSelect = !cartList[position].cartSpecVos[positionItem].isSelect
                    var nums = 0
                    for (selectVo in cartList[position].cartSpecVos) {
                        if (selectVo.isSelect)nums++
                    }
                    cartList[position].isSelectAll = nums == cartList[position].cartSpecVos.size
                    itemView.cb_selected_all.isChecked = cartList[position].isSelectAll
                    orderFragmentItemAdapter.notifyDataSetChanged()
                    mOnItemClickListener?.onClick(position,positionItem)
                }

                // Quantity changes are only forwarded as -3 or -4 with the product position; no
                // spec index is passed on.
                override fun onIncrease() {
                    mOnItemClickListener?.onClick(position,-3)
                }

                override fun onDecrease() {
                    mOnItemClickListener?.onClick(position,-4)
                }
            })
        }
    }

}
