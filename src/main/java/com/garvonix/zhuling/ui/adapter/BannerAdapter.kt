/*
 * Pages a list of prepared ImageViews in a ViewPager as a repeating banner, mapping each page
 * position onto the image and banner lists by modulo. instantiateItem attaches the image for a
 * position and wires its click handler. Banners with targetType 0 open ProductDetailsActivity with
 * their targetId; other banners hand their targetUrl to the listener registered with
 * setOnItemClickListener. destroyItem leaves views in place, and instantiateItem detaches an image
 * before re-adding it, so one ImageView can serve many positions.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.viewpager.widget.PagerAdapter

import com.garvonix.zhuling.pojo.BannerList
import com.garvonix.zhuling.ui.activity.ProductDetailsActivity

import java.io.Serializable

class BannerAdapter(
    var imageList: List<ImageView>,
    var mContext: Context?,
    var bannerList: List<BannerList>
) : PagerAdapter() {

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    // endless paging; pages wrap around the image list
    override fun getCount(): Int {
        if (imageList == null) {
            return 0
        }
        return Integer.MAX_VALUE
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        if (imageList!!.size > 0) {


            // With 3 images, position 7 gives index 1; bannerList is indexed the same way, so
            // image i pairs with banner i when both lists have the same size.
            val imageView = imageList[position % imageList.size]
            val parent = imageView.parent
            // The same ImageView returns every imageList.size positions, and ViewGroup.addView
            // throws if the child already has a parent, so it is first removed from this
            // container.
            if (container == parent) {
                container.removeView(imageView)
            }
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            container.addView(imageView)
            // The listener is replaced on each call, so a tap uses the position from the most
            // recent page that showed this image.
            imageView.setOnClickListener {
                if (bannerList[position % bannerList.size].targetType == 0) {
                    // mContext must be non-null when a targetType 0 banner is tapped.
                    mContext!!.startActivity(
                        Intent(
                            mContext,
                            ProductDetailsActivity::class.java
                        ).putExtra(
                            "product_detail_id",
                            bannerList[position % bannerList.size].targetId as Serializable
                        )
                    )
                } else {
                    // For other target types, targetUrl is parsed and its string form is passed
                    // on; if no listener is set, nothing happens.
                    val uri =
                        Uri.parse(bannerList.get(position % bannerList.size).targetUrl)
                    mOnItemClickListener?.onClick(uri.toString())
                }
            }
            return imageView
        }
        // With an empty image list, the container itself is returned as the page key.
        return container
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
    }

    interface OnItemClickListener {
        fun onClick(uri: String)
    }

    var mOnItemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        mOnItemClickListener = onItemClickListener
    }
}
