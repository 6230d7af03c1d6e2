/*
 * Lets a user create a goods item or edit an existing one, collecting a name, a two-level
 * category, a unit, up to five pictures, spec rows, a rich-text description and an on-sale flag,
 * and hands them to NewGoodsPresenter. With an "id" extra it loads the item through the presenter
 * and fills the form in initInfo; without one, id stays 0 and save adds a new item. Picked
 * pictures go into imgsFile, are uploaded, and come back one URL per callback into imagesMap
 * before joining selectImgList, which the grid adapter and the drag helper both read and reorder.
 * The description and unit come back from other screens as EventBus messages, and save checks the
 * fields in order before calling addGoods or updateGoods.
 */
package com.garvonix.zhuling.ui.activity

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.Html
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.net.MessageDataEvent
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil

import com.alibaba.fastjson.JSON
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.config.PictureMimeType
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.core.permissionHelper
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.pojo.SpecVo
import com.garvonix.zhuling.ui.adapter.PictureAdapter
import com.garvonix.zhuling.ui.adapter.SpecItemAdapter
import com.garvonix.zhuling.ui.mvpview.NewGoodsMvpView
import com.garvonix.zhuling.ui.presenter.NewGoodsPresenter
import com.garvonix.zhuling.ui.widget.decoration.ListItemDecoration
import com.garvonix.zhuling.widget.dialog.ChooseListDialog

import java.util.Collections

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_new_goods.*

import org.greenrobot.eventbus.Subscribe

class NewGoodsActivity : BaseActivity(), NewGoodsMvpView {
    @Inject
    lateinit var mPresenter: NewGoodsPresenter
    /**
     * Categories from the last getCates reply, minus the "全部" entry; dialog indexes point into
     * this list.
     */
    var cateList = ArrayList<CatesList>()
    lateinit var imgAdapter: PictureAdapter
    lateinit var itemAdapter: SpecItemAdapter
    var html = ""
    /**
     * 0 means a new item; any other value comes from the "id" extra and makes save call
     * updateGoods instead of addGoods.
     */
    var id = 0
    /**
     * Picture URLs shown in the grid; their order, including drag changes, is the order joined
     * into the saved imgs string.
     */
    var selectImgList = ArrayList<String>()
    /**
     * Local paths of the current upload batch; its size tells onUploadImgSucceed when every
     * picture has returned.
     */
    var imgsFile = ArrayList<String>()
    /**
     * Upload index to returned URL, filled as uploads finish in any order and emptied once the
     * batch is complete.
     */
    var imagesMap = HashMap<Int, String>()
    var imgUrls = ArrayList<String>()
    var maxSelectImg = 5
    var items = ArrayList<SpecVo>() //动态增加的商品规格
    /**
     * 0 means no category chosen, which save rejects.
     */
    var cateId = 0
    var unitName = ""
    /**
     * 1 is on sale and 0 is off; a missing server value is read as 1.
     */
    var isOnSale = 1
    override fun getProductDetailsSuccess(productList: CommodityDetail) {
        initInfo(productList)
    }

    /**
     * categoryId -1 means the user tapped the category row and should pick one; any other value
     * only relabels tv_cate for an item being edited.
     */
    override fun getCatesSuccess(categoryId: Int, cnt: MutableList<CatesList>) {
        cateList.clear()
        cnt.forEach {
            if (it.name != "全部") {
                cateList.add(it)
            }
        }
        if (categoryId == -1) {
            val cates = arrayListOf<String>()
            cateList.forEach {
                cates.add(it.name)
            }
            // Picking a top-level index i opens a second dialog built from that category's
            // children; the chosen child's id becomes cateId and the label becomes "parent/child".
            ChooseListDialog(this, cates) { i ->
                //二级分类列表
                var categorys = arrayListOf<String>()
                cateList[i].categoryVoList?.let {
                    it.forEach {
                        categorys.add(it.name)
                    }
                }
                //二级分类列表显示
                ChooseListDialog(this, categorys) {
                    tv_cate.text = "${cates[i]}/${categorys[it]}"
                    cateId = cateList[i].categoryVoList!![it].id
                }.show()

            }.show()
        } else {
            //编辑商品，获取id标志位对应
            cateList.forEach {
                // Scans every child of every category, so a matching id sets the label to
                // "parent/child"; with no match the label keeps its previous text.
                it.categoryVoList?.forEach { chid ->
                    if (chid.id == categoryId) {
                        tv_cate.text = it.name + "/" + chid.name
                    }
                }
            }
        }
    }

    override fun onSuccess() {
        if (id == 0) {
            ToastUtil.showShort("商品添加成功")
        } else {
            ToastUtil.showShort("商品修改成功")
        }
        // Broadcast on the app bus before finish so other subscribers can react to the change.
        GenApp.bus.post(MessageEvent("商品修改成功"))
        finish()
    }

    override fun onUploadImgSucceed(index: Int, url: String) {
        // Posted to the grid view so the map update and list changes happen on its thread, in
        // arrival order.
        imgs_recyclerview.post {
            imagesMap[index] = url
            // The batch is complete only when the map holds one URL per path; with 3 files, the
            // third callback triggers the copy whatever order they arrived in.
            if (imagesMap.size == imgsFile.size) {
                onPostEnd()
                //所有图片上传成功，添加
                for (i in 0 until imagesMap.size) {

                    imgUrls.add(imagesMap[i]!!)

                }
                imagesMap.clear()
                selectImgList.addAll(imgUrls)
                imgAdapter.notifyDataSetChanged()
            }
        }
    }

    //接收图文描述与选择单位的结果
    @Subscribe
    fun message(event: MessageDataEvent) {
        // Only the two msg keys below are handled; any other event is ignored.
        when (event.msg) {
            "图文描述" -> {
                html = event.data
                tv_html.text = "已添加"
            }
            "选择单位" -> {
                unitName = event.data
                tv_unit.text = unitName
            }
        }
    }

    override fun initViews() {
        // Registered here and unregistered in onDestroy, so description and unit messages only
        // arrive while this screen exists.
        GenApp.bus.register(this)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        tv_title.text = "新增商品"
        tv_right.text = "保存"
        tv_right.setOnClickListener(this)
        rl_graphic_description.setOnClickListener(this)
        rl_cate.setOnClickListener(this)
        rl_unit.setOnClickListener(this)
        rl_isonsale.setOnClickListener(this)
        // Both adapters must exist before the "id" branch below, because initInfo notifies them
        // after details load.
        setImgInit()
        setItemInit()
        et_goods_name.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val length = et_goods_name.text.toString().length
                // Shows the current length against 30; the count is only displayed, not enforced
                // here.
                tv_size.text = "$length" + "/" + "30"
            }

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

        })
        if (intent.hasExtra("id")) {
            tv_title.text = "编辑商品"
            id = intent.getIntExtra("id", 0)
            mPresenter.getProductDetails(id)
        }

    }
    //判断图文描述是否为空
    fun isHtmlEmpty(html: String): Boolean {
        var html = html
        val start = html.indexOf("<style>")
        val end = html.indexOf("</style>")
        // Removes the text from "<style>" up to the start of "</style>" so CSS rules are not
        // counted as visible text.
        if (start != -1 && end != -1) {
            html = html.replace(
                html.subSequence(start, end)
                    .toString() + "", ""
            )
        }
        val textView = TextView(this)
        // Rendering through a TextView turns markup into its displayed text, so tags alone such as
        // "<p></p>" leave nothing.
        textView.text = Html.fromHtml(html, 0)
        val text: String = textView.text.toString()
        var hint = text.trim()
        hint = Regex("\n").replace(hint, "")
        hint = Regex("\t").replace(hint, "")
        // Trimmed, with newlines and tabs removed, so whitespace-only content also counts as
        // empty.
        return hint.isEmpty()
    }

    private fun initInfo(data: CommodityDetail) {
        data.imgs?.let {
            if (it.isNotEmpty()) {
                // The saved string ends with a comma, so "a,b," splits into a, b and an empty
                // entry, and removing the first "" drops it.
                selectImgList.addAll(it.split(","))
                selectImgList.remove("")
                imgAdapter.notifyDataSetChanged()
            }
        }

        et_goods_name.setText(data.name)
        cateId = data.categoryId ?: 0
        tv_cate.text = data.categoryStr

        // Passes the real id, so getCatesSuccess only relabels tv_cate instead of opening the
        // picker.
        mPresenter.getCates(cateId)

        unitName = data.unit
        tv_unit.text = unitName

        items.clear()
        for (i in data.goodsSpecs.indices) {
            items.add(
                SpecVo(
                    data.goodsSpecs[i].name, data.goodsSpecs[i].price,
                    data.goodsSpecs[i].sku
                )
            )
        }
        itemAdapter.notifyDataSetChanged()
        html = data.describe
        // The raw HTML is always kept in html; isHtmlEmpty only chooses the added or not-added
        // label.
        if (!isHtmlEmpty(data.describe)) {
            tv_html.text = "已添加"
        } else {
            tv_html.text = "未添加"
        }

        isOnSale = data.isOnSale ?: 1

        // A null or any non-zero value shows the open icon, matching isOnSale defaulting to 1.
        if (data.isOnSale == null || data.isOnSale != 0) {
            iv_isonsale.setImageResource(R.mipmap.ic_btn_open)
        } else {
            iv_isonsale.setImageResource(R.mipmap.ic_btn_close)
        }
    }

    fun setImgInit() {
        // Four-column grid, which makes getMovementFlags below allow dragging in all four
        // directions.
        imgs_recyclerview.layoutManager = GridLayoutManager(this, 4)
        imgAdapter = PictureAdapter(
            selectImgList, maxSelectImg, mItemHelper,
            {
                // After the permission request, the gallery is limited to the slots left, e.g. 5
                // max minus 2 chosen allows 3; the result returns to onActivityResult under
                // request code 2000.
                permissionHelper(arrayOf("CAMERA", "STORAGE")) {
                    PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .maxSelectNum(maxSelectImg - selectImgList.size)
                        .selectionMode(PictureConfig.MULTIPLE)
                        .forResult(2000)
                }
            },
            {
                // Removes the picture at the tapped index and redraws the whole grid.
                selectImgList.removeAt(it)
                imgAdapter.notifyDataSetChanged()
            },
            {

            })
        imgs_recyclerview.adapter = imgAdapter
        mItemHelper.attachToRecyclerView(imgs_recyclerview)
    }

    /*******
     * 拖拽
     */
    var mItemHelper = ItemTouchHelper(object : ItemTouchHelper.Callback() {
        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            Log.e("hsjkkk", "getMovementFlags()")
            val flag: Int
            // Swipe flags are 0 in both branches, so onSwiped is not reached through a swipe.
            if (recyclerView.layoutManager is GridLayoutManager) {
                flag =
                    ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN or ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT,
                        0
                    )
            } else {
                flag =
                    ItemTouchHelper.Callback.makeMovementFlags(
                        ItemTouchHelper.UP or ItemTouchHelper.DOWN,
                        0
                    )
            }
            return flag
        }

        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            Log.e("hsjkkk", "onMove()")
            val fromPosition = viewHolder.adapterPosition
            val toPosition = target.adapterPosition
            // Targets at or past the end of selectImgList are ignored, so a picture cannot be
            // dropped beyond the last one.
            if (selectImgList.size > toPosition) {
                // Adjacent swaps shift the dragged item one step at a time; from 1 to 3 swaps
                // (1,2) then (2,3), so the item ends at 3 and the two between move back one.
                if (fromPosition < toPosition) {
                    for (i in fromPosition until toPosition) {
                        Collections.swap(selectImgList, i, i + 1)
                    }
                } else {
                    // Moving up swaps downward until it reaches toPosition; from 3 to 1 swaps
                    // (3,2), then (2,1), and stops because i equals 2.
                    if (fromPosition >= toPosition + 1) {
                        var i = fromPosition
                        while (true) {
                            Collections.swap(selectImgList, i, i - 1)
                            if (i == toPosition + 1)
                                break
                            i--
                        }
                    }
                }
                imgAdapter.notifyItemMoved(fromPosition, toPosition)
            }
            // Returns true even when the move was ignored above.
            return true
        }

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            Log.e("hsjkkk", "拖拽完成 方向" + direction)
        }

        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            super.onSelectedChanged(viewHolder, actionState)
            Log.e("hsjkkk", "onSelectedChanged()")
            // Any active drag state greys the held item; clearView restores a transparent
            // background when it ends.
            if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
                viewHolder!!.itemView.setBackgroundColor(-0x333334)
            }
        }

        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            super.clearView(recyclerView, viewHolder)
            Log.e("hsjkkk", "clearView()")
            viewHolder.itemView.setBackgroundColor(0x00000000)
        }

        override fun isLongPressDragEnabled(): Boolean {
            Log.e("hsjkkk", "isLongPressDragEnabled()")
            // Long press never starts a drag here, so a drag only begins when startDrag is called
            // on this helper, which PictureAdapter receives.
            return false
        }
    })

    fun setItemInit() {
        // Starts with one blank spec row for a new item; initInfo later replaces the rows for an
        // edit.
        if (items.isEmpty()) {
            items.add(
                SpecVo()
            )
        }
        item_recyclerview.layoutManager = LinearLayoutManager(this)
        item_recyclerview.addItemDecoration(ListItemDecoration(dp2px(this, 10f)))
        itemAdapter = SpecItemAdapter(
            items,
            { position, spec ->
                items[position].name = spec
                Log.d("spec", "---------$items")
            }, { position, price ->
                items[position].price = price
                Log.d("price", "---------$items")
            }, {
                Log.d("position", "---------$it")
                items.removeAt(it)
                itemAdapter.notifyItemRemoved(it)
                // Rows after the removed one are rebound with their new positions; removing index
                // 2 of 5 leaves 4 rows and refreshes 2 rows from 2.
                if (it != items.size) {
                    itemAdapter.notifyItemRangeChanged(it, items.size - it)
                }
                Log.d("spec", "---------$items")
                // Reshows the add button once rows drop under the 50 limit that the add click
                // enforces.
                if (items.size < 50) {
                    tv_add_spec.visibility = View.VISIBLE
                }

            })
        item_recyclerview.adapter = itemAdapter
        tv_add_spec.setOnClickListener(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 2000) {
            val selectList = PictureSelector.obtainMultipleResult(data)
            if (selectList.isNotEmpty()) {
                imgsFile.clear()
                // Android Q and later use androidQToPath; older versions use path.
                selectList.forEach {
                    imgsFile.add(if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) it.androidQToPath else it.path)
                }
                // Clearing both before uploading makes the size check in onUploadImgSucceed count
                // only this batch.
                imagesMap.clear()
                imgUrls.clear()
                mPresenter.uploadImg(imgsFile)
            }
        }
    }

    override fun onActivityInject() {
        DaggerViewComponent
            .builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // Inject must run first because mPresenter is lateinit and only set by the component.
        mPresenter.attachView(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_new_goods
    }

    override fun onDestroy() {
        super.onDestroy()
        GenApp.bus.unregister(this)
    }

    /**
     * Save checks name, category, unit, pictures and specs in that order, stopping at the first
     * failure with a toast.
     */
    override fun onClick(v: View?) {
        when (v) {
            tv_right -> {
                val goodsName = et_goods_name.text.toString().trim()
                if (goodsName.isEmpty()) {
                    ToastUtil.showShort("请输入商品名")
                    return
                }

                if (cateId == 0) {
                    ToastUtil.showShort("请选择分类")
                    return
                }

                if (unitName.isEmpty()) {
                    ToastUtil.showShort("请选择单位")
                    return
                }

                if (selectImgList.isEmpty()) {
                    ToastUtil.showShort("请选择图片")
                    return
                }
                var imgs = ""
                // Each URL is followed by a comma, e.g. "a,b,", the form initInfo splits back
                // apart.
                selectImgList.forEach {
                    imgs = "$imgs$it,"
                }

                var isRequiredItems = arrayListOf<SpecVo>()
                items.forEach {
                    // Rows equal to a fresh SpecVo() are treated as untouched blanks and left out
                    // rather than rejected.
                    if (it != SpecVo()) {
                        isRequiredItems.add(it)
                    }
                }

                if (isRequiredItems.isEmpty()) {
                    ToastUtil.showShort("请添加商品规格")
                    return
                } else {
                    // Every kept row needs a non-empty name and a non-zero price; one bad row
                    // stops the whole save.
                    isRequiredItems.forEach {
                        if (it.name.isNullOrEmpty() || it.price == 0.0) {
                            ToastUtil.showShort("请添加商品规格")
                            return
                        }
                    }

                }
                // Both calls send the kept rows as a fastjson string; the edit call also passes
                // id.
                if (id == 0) {
                    mPresenter.addGoods(
                        goodsName,
                        cateId,
                        unitName,
                        isOnSale,
                        imgs,
                        JSON.toJSONString(isRequiredItems),
                        "",
                        html,
                        null
                    )
                } else {
                    mPresenter.updateGoods(
                        id,
                        goodsName,
                        cateId,
                        unitName,
                        isOnSale,
                        imgs,
                        JSON.toJSONString(isRequiredItems),
                        "",
                        html,
                        null
                    )
                }

            }
            tv_add_spec -> {
                val spec = SpecVo()
                items.add(
                    spec
                )
                itemAdapter.notifyItemInserted(items.size - 1)
                Log.d("spec", "---------$items")
                // Adding the 50th row hides the add button; the remove callback shows it again.
                if (items.size >= 50) {
                    tv_add_spec.visibility = View.GONE
                }
            }
            rl_graphic_description -> {
                val bundle = Bundle()
                bundle.putString("html", html)
                startActivity(this, rl_graphic_description, GraphicDescriptionActivity::class.java, bundle)
            }
            rl_cate -> {
                // -1 makes getCatesSuccess open the two-level picker.
                mPresenter.getCates(-1)
            }
            rl_unit -> {

                val bundle = Bundle()
                bundle.putString("unitName", unitName)
                startActivity(this, rl_unit, NewUnitActivity::class.java, bundle)
            }
            rl_isonsale -> {
                // Toggles between 0 and 1 only; any other value becomes 0.
                if (isOnSale == 0) {
                    isOnSale = 1
                } else {
                    isOnSale = 0
                }
                updateIsSale()

            }
        }
    }

    /**
     * 更新 是否上架的View
     */
    fun updateIsSale() {
        // Only 1 shows the open icon, so any other value shows closed.
        if (isOnSale == 1) {
            iv_isonsale.setImageResource(R.mipmap.ic_btn_open)
        } else {
            iv_isonsale.setImageResource(R.mipmap.ic_btn_close)
        }
    }
}
