/*
 * Pages a ViewPager through list, inflating one item_gallery view per entry and loading that
 * string into its ImageView with Glide. Every page calls the same itemClick, which receives no
 * position.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.garvonix.zhuling.R

//轮播图适配器
class GalleryItemAdapter constructor(
    var context: Context,
    var list:ArrayList<String>,
    var itemClick:()->Unit
):PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).run {
            // The view is inflated without a parent and added to the container by hand below.
            // destroyItem removes that same view.
            inflate(R.layout.item_gallery,null).apply {
                findViewById<ImageView>(R.id.iv_image).let {
                    Glide.with(this@GalleryItemAdapter.context).load(list[position]).into(it)
                }
                setOnClickListener {
                    itemClick()
                }
            }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = list.size

    /**
     * A page matches its key only by identity, because instantiateItem returns the view itself.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    /**
     * -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged the ViewPager drops every
     * page and instantiates it again.
     */
    override fun getItemPosition(`object`: Any): Int = -2

}
