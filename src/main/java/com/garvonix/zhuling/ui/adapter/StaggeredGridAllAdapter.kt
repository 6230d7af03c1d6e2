/*
 * Renders a list of FirstCommodity items as cards showing image, name, price and supplier name.
 * Tapping the card opens the product detail screen with the item's id. Tapping the into-shop text
 * opens the supplier's shop screen with the supplier id and name. The type value chosen at
 * construction decides whether each card's shop bar is shown. Every bind reads straight from
 * commodityList, so the adapter keeps no per-row state of its own.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.ui.widget.SquaredImageView
import cn.garberio.appcore.util.CommonUtil

import com.bumptech.glide.Glide
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity
import com.garvonix.zhuling.ui.activity.ShopSearchGoodsActivity

/**
 *    @name com.garvonix.zhuling.ui.adapter
 *    @description 全部商品
 */
class StaggeredGridAllAdapter : RecyclerView.Adapter<StaggeredGridAllAdapter.RecyclerViewHolder> {

    /**
     * Read on every bind. A value of 1 hides the shop bar, and any other value, including the
     * default 0, shows it.
     */
    var type = 0
    /**
     * Starts empty and is replaced by the constructor. getItemCount and bind both read it
     * directly, so its size must cover every position RecyclerView asks for.
     */
    var commodityList: List<FirstCommodity> = ArrayList()

    constructor(commodityList: List<FirstCommodity>, type: Int = 0) {
        this.commodityList = commodityList
        this.type = type

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {
        return RecyclerViewHolder(
            LayoutInflater.from(parent.context).inflate(
                R.layout.item_all_commodity,
                parent,
                false
            )
        )
    }

    override fun getItemCount(): Int {
        return commodityList.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)

    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int) {
            with(itemView) {
                val commodity: FirstCommodity = commodityList[position]

                Glide.with(context).load(commodity.img)
                    .into(findViewById<SquaredImageView>(R.id.iv_all_image))
                findViewById<TextView>(R.id.tv_all_title).text = commodity.name
                findViewById<DecimalTextView>(R.id.tv_all_price).apply {
                    decimalValue = commodity.price
                }
                findViewById<TextView>(R.id.tv_supplier_name).text = commodity.supplierName
                // Both branches set visibility explicitly, because a recycled holder would
                // otherwise keep whatever state the previous item left.
                if (type == 1) {
                    findViewById<RelativeLayout>(R.id.rl_shop_bottom).apply {
                        visibility = View.GONE
                    }
                } else {
                    findViewById<RelativeLayout>(R.id.rl_shop_bottom).apply {
                        visibility = View.VISIBLE
                    }
                }
                findViewById<LinearLayout>(R.id.ll_all_commodity).apply {
                    // The listener looks up commodityList at position when tapped, not when bound,
                    // so it sends the id of whatever item sits at that index at click time.
                    this.setOnClickListener {
                        val bundle = Bundle().apply {
                            this.putInt(
                                "product_detail_id",
                                commodityList.get(position).id
                            )
                        }
                        // context is cast to Activity, so this only works when the inflated row's
                        // context is an Activity.
                        CommonUtil.startActivity(
                            context as Activity,
                            findViewById<LinearLayout>(R.id.ll_all_commodity),
                            ProductDetailsActivity::class.java,
                            bundle
                        )

                    }
                }
                findViewById<TextView>(R.id.tv_into_shop).apply {
                    this.setOnClickListener {
                        val bundle = Bundle().apply {
                            // A null supplierId is sent as 0. The supplier name is passed as it
                            // is, under "supplierName".
                            this.putInt("supplierId", commodityList.get(position).supplierId ?: 0)
                            this.putString(
                                "supplierName",
                                commodityList.get(position).supplierName
                            )
                        }
                        CommonUtil.startActivity(
                            context as Activity,
                            findViewById<TextView>(R.id.tv_into_shop),
                            ShopSearchGoodsActivity::class.java,
                            bundle
                        )


                    }
                }


            }
        }
    }


}
