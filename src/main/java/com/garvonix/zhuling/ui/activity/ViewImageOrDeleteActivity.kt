/*
 * Shows a swipeable, zoomable gallery of images whose paths arrive in the launching intent, and
 * lets the user ask to delete the one on screen. onCreate sets up the toolbar and delete button,
 * then loadData fills the shared companion fields and findViews attaches SamplePagerAdapter, which
 * builds one PhotoView per path. Paths holding "base64," are decoded inline, and all others go to
 * Glide. Tapping a photo or the back icon closes the screen without a result. Deletion returns the
 * current index to the caller.
 */
package com.garvonix.zhuling.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Base64
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import cn.garberio.appcore.statusbar.StatusBarUtil

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.garvonix.zhuling.R
import com.garvonix.zhuling.widget.dialog.CommonDialog

import uk.co.senab.photoview.PhotoView
import uk.co.senab.photoview.PhotoViewAttacher

class ViewImageOrDeleteActivity : Activity() {

    /**
     * These fields live in the companion, so they are shared by every instance and outlast a
     * single activity; each launch overwrites them in loadData.
     */
    companion object {
        private var imagePathList: ArrayList<String>? = null // 图片地址list
        /**
         * Starts from the "image_index" extra, follows the selected page, and is what the delete
         * result reports.
         */
        private var currentViewPosition: Int = 0    // 当前查看图片位置
        private val TAG = ViewImageOrDeleteActivity::class.java.name
    }

    private var spinner: ProgressBar? = null    // 进度条

    private var mViewPager: ViewPager? = null
    private var mTextViewCurrentViewPosition: TextView? = null  // 当前查看图片标识

    /**
     * Set in onCreate before the adapter exists, so the tap listener in instantiateItem can finish
     * this activity through it.
     */
    var mContext : Context? =null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.image_view)
        mContext=this
        StatusBarUtil.setColorNoTranslucent(this, resources.getColor(R.color.black))

        findViewById<View>(com.luck.picture.lib.R.id.toolbar).setBackgroundColor(resources.getColor(R.color.black))
        (findViewById<View>(com.luck.picture.lib.R.id.toolbar) as Toolbar).apply {
            setNavigationIcon(R.mipmap.ic_white_back)
            setNavigationOnClickListener { finish() }
        }

        findViewById<View>(R.id.tv_title).visibility = View.GONE
        findViewById<View>(R.id.iv_delete).visibility = View.VISIBLE
        findViewById<View>(R.id.iv_delete).setOnClickListener {

            // The result carries RESULT_OK and the index of the image on screen as "image_index".
            CommonDialog(this,"确定要删除该照片吗？",{
                val intent = Intent()
                intent.putExtra("image_index", currentViewPosition)
                setResult(RESULT_OK, intent)
                finish()
            },{

            }).show()

        }
        // loadData must run first: the adapter count, the starting page and the counter label all
        // read imagePathList and currentViewPosition.
        loadData()
        findViews()
    }

    /**
     * 加载数据
     */
    private fun loadData() {
        val intent = intent
        val bundle = intent.extras
        // The bundle!! throws if the activity was started without extras.
        imagePathList = bundle!!.getStringArrayList("image_list")
        if (imagePathList == null) {
            Toast.makeText(this,"image path list is null!", Toast.LENGTH_SHORT).show()
            this.finish()
        }
        // A missing "image_index" yields 0, the first image.
        currentViewPosition = bundle.getInt("image_index")
    }

    /**
     * 查找ID控件
     */
    fun findViews() {
        mViewPager = this.findViewById<View>(R.id.image_view_vp) as ViewPager
        mTextViewCurrentViewPosition = this.findViewById<View>(R.id.image_which) as TextView
        mViewPager!!.adapter = SamplePagerAdapter()
        spinner = this.findViewById<View>(R.id.loading) as ProgressBar
        // With zero or one image there is no page listener, no label text and no explicit current
        // item, so currentViewPosition keeps the value from the extras.
        if ((imagePathList?.size ?: 0) > 1) {
            // Keeps up to four pages on each side of the visible one alive instead of rebuilding
            // them on every swipe.
            mViewPager!!.offscreenPageLimit = 4 // 用来确定可见页数和内存效率的平衡
            /**
             * ViewPager的OnPageChangListener监听，最常用的有onPageSelected(int
             * arg0)方法，当向右滑动移到下一页的时候，
             * 得到结果也就是显示ViewPager中的Item的下标
             */
            // 滑动监听
            mViewPager!!.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageSelected(position: Int) {
                    // 当前查看图片位置
                    currentViewPosition = position
                    // The label is one-based: selecting position 2 of 5 images shows "3/5".
                    mTextViewCurrentViewPosition!!.text = (currentViewPosition + 1).toString() + "/" + imagePathList!!.size
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                }

                override fun onPageScrollStateChanged(state: Int) {

                }
            })
            // 为viewpage设置当前item
            mViewPager!!.currentItem = currentViewPosition
            mTextViewCurrentViewPosition!!.text = (currentViewPosition + 1).toString() + "/" + imagePathList!!.size
        }

    }

    /**
     * viewpage的适配器
     */
    inner class SamplePagerAdapter : PagerAdapter() {
        /**
         * Reports zero pages when no list was loaded, so the pager stays empty.
         */
        override fun getCount() = if (imagePathList == null) 0 else imagePathList!!.size

        override fun instantiateItem(container: ViewGroup, position: Int): View {
            val photoView = PhotoView(container.context)
            // The trim lambda strips leading and trailing spaces and control characters before the
            // path is inspected.
            val path = imagePathList!![position].trim { it <= ' ' }
            var index= path.indexOf("base64,")
            var bitmap:Bitmap

            if (-1!=index){
                //解码
                var path = path.substring(index+7)
                var b=Base64.decode(path,Base64.DEFAULT)
                // BitmapFactory.decodeByteArray returns null when the bytes are not a decodable
                // image.
                bitmap=BitmapFactory.decodeByteArray(b, 0, b.size)
                photoView.setImageBitmap(bitmap)
            }else{
                //加载网络图片
                val options = RequestOptions().fitCenter()
                // Any path without "base64," is treated as something Glide can load, and the image
                // is scaled with fitCenter.
                Glide.with(this@ViewImageOrDeleteActivity).load(path).apply(options).into(photoView)
            }


            photoView.setOnViewTapListener (object : PhotoViewAttacher.OnViewTapListener{
                override fun onViewTap(view: View?, x: Float, y: Float) {
                    (mContext as Activity).finish()
                }
            })

            photoView.scaleType = ImageView.ScaleType.CENTER
            container.addView(photoView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            return photoView
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * instantiateItem returns the PhotoView itself as the page key, so a page matches its view
         * by identity.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    }
}
