/*
 * Drives a form for publishing a purchase request, with a product name, a description, a delivery
 * time, a quantity, a hoped-for price and a reorderable grid of pictures. initViews wires the
 * clicks and the picture grid. If a "data" extra is present, intoInfo prefills the form from it.
 * Picked pictures come back through onActivityResult, are uploaded by the presenter and return one
 * URL at a time to onUploadImgSucceed, which appends them to selectImgList. That list is the
 * single image list shared by the adapter, the drag helper and the submit step. A valid submit
 * calls setSeek, and onSetSucceed opens the result screen and closes this one.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.toast.ToastUtil

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.core.permissionHelper
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.SeekVo
import com.garvonix.zhuling.ui.adapter.PictureAdapter
import com.garvonix.zhuling.ui.mvpview.ReleaseForMvpView
import com.garvonix.zhuling.ui.presenter.ReleaseForPresenter

import kotlinx.android.synthetic.main.activity_release_for.*

import java.util.Collections

import javax.inject.Inject

class ReleaseForActivity : BaseActivity(), ReleaseForMvpView {

    @Inject
    lateinit var mPresenter: ReleaseForPresenter

    lateinit var imgAdapter: PictureAdapter

    /**
     * Delivery codes run 1..5, from 现货=1 up to 两个月内=5. The default of 1 matches the picker's
     * preselected 现货.
     */
    var deliveryTimeType: Int = 1
    /**
     * The picker shows these labels in this order, which is not code order, so chooseDeliveryDate
     * maps each label to its code by text. For example, index 0 "15天内" gives code 3.
     */
    var list = arrayListOf("15天内", "7天内", "现货", "30天内", "两个月内")

    /**
     * Image URLs shown by the adapter, reordered in place by drag and joined into the submit
     * string.
     */
    var selectImgList = arrayListOf<String>()

    /**
     * imgsFile holds the local paths of the latest pick. imagesMap collects upload results by file
     * index, and imgUrls receives them in index order.
     */
    var imgsFile: ArrayList<String> = arrayListOf()
    var imgUrls: ArrayList<String> = arrayListOf()
    var imagesMap = hashMapOf<Int, String>()
    /**
     * This cap is given to the adapter and also limits each gallery pick to the remaining room.
     * With 3 images already chosen, the gallery allows 5.
     */
    var maxSelectImg = 8

    /**
     * Handles drag reordering only. Swipe flags are 0, and long press starts no drag, so this
     * helper is handed to PictureAdapter.
     */
    var mItemHelper: ItemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        //返回值表示可以朝哪些方向拖拽滑动
        override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
            Log.e("hsjkkk", "getMovementFlags()")
            //不同的layoutmanager需要不同的拖拽方向
            return if (recyclerView.layoutManager is GridLayoutManager) {
                //网格布局需要四个方向都可以拖拽
                makeMovementFlags(ItemTouchHelper.DOWN or ItemTouchHelper.UP or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT, 0)
            } else {
                //只能上下拖动
                makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0)
            }
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            Log.e("hsjkkk", "onMove()")
            //得到当拖拽的viewHolder的Position
            val fromPosition: Int = viewHolder.adapterPosition
            //拿到当前拖拽到的item的Position
            val toPosition: Int = target.adapterPosition
            // Moves only when the target index lies inside selectImgList. Otherwise nothing moves,
            // yet true is still returned.
            if (selectImgList.size > toPosition) {
                // Adjacent swaps shift the run by one, like notifyItemMoved. Dragging from 0 to 2
                // turns [a,b,c] into [b,a,c] and then [b,c,a].
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(selectImgList, i, i + 1)
                    }
                } else {
                    // For an upward move, from 2 to 0, swaps (2,1) and then (1,0) turn [a,b,c]
                    // into [c,a,b].
                    for (i in fromPosition downTo toPosition + 1) {
                        Collections.swap(selectImgList, i, i - 1)
                    }
                }
                imgAdapter.notifyItemMoved(fromPosition, toPosition)
            }
            return true
        }

        //侧滑后回调
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            Log.e("hsjkkk", "拖拽完成 方向$direction")
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            Log.e("hsjkkk", "onSelectedChanged()")
            // Greys the item while it is dragged; clearView restores a transparent background once
            // the gesture ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder!!.itemView.setBackgroundColor(Color.LTGRAY)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            Log.e("hsjkkk", "clearView()")
            viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT)
        }

        override fun isLongPressDragEnabled(): Boolean {
            Log.e("hsjkkk", "isLongPressDragEnabled()")
            return false
        }
    })

    override fun onClick(v: View?) {
        when (v) {
            ll_delivery_date -> { chooseDeliveryDate() }
            tv_immediately_release -> {
                // Every URL is followed by a comma, so [u1,u2] becomes "u1,u2,". intoInfo drops
                // the empty trailing piece when splitting.
                var images = ""
                selectImgList.forEach {
                    images += "$it,"
                }
                val name = et_product_name.text.toString().trim()
                val detail = et_commodity_description.text.toString().trim()
                val deliveryNum = et_delivery_num.text.toString().trim()
                val hopePrice = et_hope_price.text.toString().trim()

                // Checks run in this order. Only the first missing field shows a toast, and
                // nothing is sent until all pass.
                when {
                    name.isEmpty() -> {
                        ToastUtil.showShort("请输入您求购的商品名称")
                    }
                    detail.isEmpty() -> {
                        ToastUtil.showShort("请输入商品描述：如规格、材质等")
                    }
                    deliveryTimeType == -1 -> {
                        ToastUtil.showShort("请选择交货日期")
                    }
                    deliveryNum.isEmpty() -> {
                        ToastUtil.showShort("请输入数量及单位")
                    }
                    hopePrice.isEmpty() -> {
                        ToastUtil.showShort("请输入期望价格")
                    }
                    else -> {
                        mPresenter.setSeek(name, detail, deliveryTimeType, deliveryNum, hopePrice, images)
                    }
                }

            }
        }
    }

    fun chooseDeliveryDate(){
        // Maps the chosen index to a label, shows that label and stores its matching code.
        val pvOptions = OptionsPickerBuilder(this, OnOptionsSelectListener { options1, _options2, _options3, v ->
            tv_delivery_date.text = list[options1]
            when (list[options1]) {
                "现货" ->deliveryTimeType = 1
                "7天内" -> deliveryTimeType = 2
                "15天内" -> deliveryTimeType = 3
                "30天内" -> deliveryTimeType = 4
                "两个月内" -> deliveryTimeType = 5
            }
        })
            .setSelectOptions(2)
            .build<String>()
        pvOptions.setPicker(list)
        pvOptions.show()
    }

    fun setImgInit(){
        imgs_recyclerview.layoutManager = GridLayoutManager(this, 4)
        // The lambdas handle the add action, which opens the gallery after permission, and
        // deletion by position. The third does nothing.
        imgAdapter = PictureAdapter(
            selectImgList,
            maxSelectImg,
            mItemHelper,
            {
                permissionHelper(arrayOf("CAMERA", "STORAGE")) {
                    // Request code 2000 is the one onActivityResult listens for.
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(maxSelectImg - selectImgList.size)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(2000)
                }
            },
            {
                // Removal shifts every later position, so the whole grid is refreshed.
                selectImgList.removeAt(it)
                imgAdapter.notifyDataSetChanged()
            },
            {}
        )
        imgs_recyclerview.adapter = imgAdapter
        // Attaches after the adapter is set so drags act on this grid.
        mItemHelper.attachToRecyclerView(imgs_recyclerview)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            2000 -> {
                // 图片选择结果回调
                val selectList = PictureSelector.obtainMultipleResult(data)
                // An empty pick leaves the current state untouched. On Android Q and later
                // androidQToPath is used, otherwise path.
                if (selectList.isNotEmpty()) {
                    imgsFile.clear()
                    for (media in selectList) {
                        imgsFile.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) (media.androidQToPath) else (media.path))
                    }
                    // Clears the accumulators so the completion check in onUploadImgSucceed counts
                    // only this batch.
                    imagesMap.clear()
                    imgUrls.clear()

                    // Each file's result arrives in onUploadImgSucceed with its index in imgsFile.
                    mPresenter.uploadImg(imgsFile)
                }
            }
        }
    }

    override fun getContentViewId() = R.layout.activity_release_for

    override fun initViews() {
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "发布求购"

        ll_delivery_date.setOnClickListener(this)
        tv_immediately_release.setOnClickListener(this)

        setImgInit()
        et_commodity_description.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(p: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // Shows the trimmed length over 200, so "  ab " shows "2/200". No limit is enforced
            // here.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val content = et_commodity_description.text.toString().trim()
                tv_description_num.text = "${content.length}/200"
            }
        })

        // A passed SeekVo switches the form to edit mode. This runs after setImgInit, so
        // imgAdapter is already set when intoInfo refreshes it.
        if (intent.hasExtra("data")){
            intoInfo(intent.getParcelableExtra("data"))
        }

    }

    private fun intoInfo(data:SeekVo){
        et_product_name.setText(data.name ?: "")
        et_commodity_description.setText(data.des ?: "")
        // A null code becomes 0. Codes outside 1..5 leave the date label unchanged.
        deliveryTimeType = data.deliveryTimeType ?: 0
        when(data.deliveryTimeType) {
            1 -> tv_delivery_date.text = "现货"
            2 -> tv_delivery_date.text = "7天内"
            3 -> tv_delivery_date.text = "15天内"
            4 -> tv_delivery_date.text = "30天内"
            5 -> tv_delivery_date.text = "两个月内"
        }
        et_delivery_num.setText(data.deliveryNum ?: "")
        et_hope_price.setText(data.hopePrice ?: "")

        // Splits the comma-joined picture string and skips empty pieces, so "u1,u2," yields
        // [u1,u2].
        selectImgList.clear()
        (data.picture ?: "").split(",").forEach {
            if (it.isNotEmpty())
                selectImgList.add(it)
        }
        imgAdapter.notifyDataSetChanged()
    }

    override fun onActivityInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        // Attaches only after injection has filled mPresenter.
        mPresenter.attachView(this)
    }

    override fun onUploadImgSucceed(index: Int, url: String) {
        // Posting to the view's handler moves the work onto the UI thread. Uploads may finish in
        // any order, so results are keyed by index. When all of them have arrived, they are read
        // back as 0..n-1. Results for 1 and then 0 give [url0,url1], which keeps the pick order.
        // The new URLs are appended after the images already in the grid.
        imgs_recyclerview.post {
            imagesMap[index] = url
            if (imagesMap.size == imgsFile.size) {
                onPostEnd()
                (0 until imagesMap.size).forEach {
                    imgUrls.add(imagesMap[it]!!)
                }
                imagesMap.clear()
                selectImgList.addAll(imgUrls)
                imgAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onSetSucceed(it: SeekVo) {
        val bundle = Bundle()
        // A missing id is sent as 0. finish() removes the form, so Back from the result screen
        // does not return here.
        bundle.putInt("id",it.id ?: 0)
        startActivity(this, tv_immediately_release, ReleaseResultActivity::class.java, bundle)
        finish()
    }

}
