/*
 * Shows each FirstCommodity as a product row with its image, name and price. Each row has three
 * actions: the edit label opens a screen through SchemeManager, the more icon opens a popup, and
 * tapping the row starts GoodsDetailsActivity with the product id. The popup can list or unlist
 * the item, or delete it. It reports these choices through the constructor callbacks shelvesClick
 * and deleteClick, passing the adapter position. The caller then updates data and notifies the
 * adapter.
 */
package com.garvonix.zhuling.ui.adapter

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofDrawable
import cn.garberio.appcore.util.CommonUtil

import com.bumptech.glide.Glide
import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.pojo.FirstCommodity
import com.garvonix.zhuling.ui.activity.GoodsDetailsActivity
import com.garvonix.zhuling.ui.utils.SchemeManager

/**
 * 商品列表适配器
 */
class GoodsItemAdapter(
    var data: ArrayList<FirstCommodity>,
    var shelvesClick: (Int, Int) -> Unit,
    var deleteClick: (Int) -> Unit
) :
    RecyclerView.Adapter<GoodsItemAdapter.RecyclerViewHolder>() {


    /**
     * Inflates with attachToRoot false because RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerViewHolder {

        return RecyclerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_goods, parent, false)
        )
    }

    /**
     * The count comes straight from data, so any change to that list needs a matching notify call
     * from the caller.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: RecyclerViewHolder, position: Int) {
        holder.bind(position)

    }

    inner class RecyclerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
       /**
        * The listeners set here capture the position given to this bind call; they do not read it
        * again from the holder when clicked.
        */
       fun bind(position: Int) {

            itemView.apply {
                Glide.with(itemView.context)
                    .load(data[position].img)
                    .into(itemView.findViewById(R.id.iv_product_img))
                itemView.findViewById<TextView>(R.id.tv_product_name).text =
                    data[position].name
                itemView.findViewById<DecimalTextView>(R.id.tv_price)
                    .setDecimalValue(data[position].price)


                itemView.findViewById<TextView>(R.id.tv_edit).setOnClickListener {
                    SchemeManager.jumpNewGoods(
                        itemView.context!!,
                        itemView.findViewById(R.id.tv_edit),
                        data[position].id
                    )
                }
                // A null isOnSale is passed as 0, so the popup treats the item as unlisted and
                // offers "上架".
                itemView.findViewById<ImageView>(R.id.iv_more).setOnClickListener {
                    showPopuWindow(
                        itemView.findViewById(R.id.iv_more),
                        data[position].isOnSale ?: 0,
                        position
                    )
                }
                // The id goes under the key "product_detail_id". The cast to Activity means the
                // list must be shown inside an Activity context, or it throws ClassCastException.
                itemView.setOnClickListener {
                    val bundle = Bundle()
                    bundle.putInt("product_detail_id", data[position].id)
                    CommonUtil.startActivity(
                        itemView.context as Activity,
                        itemView,
                        GoodsDetailsActivity::class.java,
                        bundle
                    )


                }

            }
        }
    }

    /**
     * Builds a new popup on every call, anchored under v. Its label and icon depend on isOnSale,
     * and its actions call the adapter callbacks for position.
     */
    fun showPopuWindow(v: View, isOnSale: Int, position: Int) {
        val inflate = LayoutInflater.from(v.context)
            .inflate(R.layout.layout_goods_popuwindow, null)

        // The popup is non-focusable but touchable outside, and it has a background drawable, so a
        // tap outside it dismisses it.
        val popWindow = PopupWindow(v.context).apply {
            contentView = inflate
            isFocusable = false
            isOutsideTouchable = true
            setBackgroundDrawable(BitmapDrawable())
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
        }
        // 0 means unlisted, so the action offered is listing ("上架"); any other value offers
        // unlisting ("下架").
        if (isOnSale == 0) {
            val drawable = v.context.ofDrawable(R.mipmap.ic_on_shelves_icon)
            // setCompoundDrawables draws using the drawable's own bounds, so they are set from its
            // minimum size.
            drawable!!.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )

            inflate.findViewById<TextView>(R.id.tv_shelves).setCompoundDrawables(
                drawable, null, null, null
            )
            inflate.findViewById<TextView>(R.id.tv_shelves).text =
                "上架"
        } else {
            val drawable = v.context.ofDrawable(R.mipmap.ic_shelves_icon)
            //必须设置图片大小，否则不显示
            drawable!!.setBounds(
                0,
                0,
                drawable.minimumWidth,
                drawable.minimumHeight
            )
            inflate.findViewById<TextView>(R.id.tv_shelves).setCompoundDrawables(
                drawable,
                null, null, null
            )
            inflate.findViewById<TextView>(R.id.tv_shelves).text =
                "下架"
        }

        // The first argument is the target state, the opposite of the current one. For example,
        // isOnSale 0 gives shelvesClick(1, position), and isOnSale 1 or 2 gives shelvesClick(0,
        // position).
        inflate.findViewById<TextView>(R.id.tv_shelves).setOnClickListener {
            if (isOnSale == 0) {
                shelvesClick.invoke(1, position)
            } else {
                shelvesClick.invoke(0, position)
            }
            popWindow.dismiss()
        }
        inflate.findViewById<TextView>(R.id.tv_delete)
            .setOnClickListener {
                deleteClick.invoke(position)
                popWindow.dismiss()
            }
        // Drops below the more icon with no horizontal shift, raised by 15dp converted to pixels,
        // so it overlaps the icon slightly.
        popWindow.showAsDropDown(v, 0, -v.context.dp2px(15f))
    }


}
