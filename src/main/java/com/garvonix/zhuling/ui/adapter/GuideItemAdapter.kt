/*
 * Backs a ViewPager whose pages are center-cropped ImageViews built on demand from the image ids
 * in list. Each page's key object is its own view, so isViewFromObject compares by identity and
 * destroyItem removes that same view.
 */
package com.garvonix.zhuling.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter

/**
 * 引导页: one full-size image per page, from the image resource ids in list.
 */
class GuideItemAdapter(var context: Context, var list: ArrayList<Int>) : PagerAdapter() {

    override fun getCount(): Int {
        return list.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    /**
     * Builds a fresh view on every call, so pages are never reused.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        imageView.setImageResource(list[position])
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
