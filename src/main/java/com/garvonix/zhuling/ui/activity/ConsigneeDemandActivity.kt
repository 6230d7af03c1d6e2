/*
 * Runs a demand form of one of two kinds, chosen by the "type" extra (0 or any other value), and
 * sends it through ConsigneeDemandPresenter. On start it restores any draft saved under the
 * "storage_demand" preference, loads the counterpart list and shows one editable goods row. Row
 * edits, the counterpart and trade-way dialogs, and the note and rich-text screens write into the
 * activity's fields; the note and rich text come back over the GenApp event bus. submit() checks
 * those fields in a fixed order before calling addDemand. The presenter then calls onSuccess or
 * onFail, and each opens a result screen.
 */
package com.garvonix.zhuling.ui.activity

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.startActivity
import cn.garberio.appcore.ui.base.BaseActivity
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageDataEvent
import cn.garberio.appcore.util.toast.ToastUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.core.getTradeType
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.CatesList
import com.garvonix.zhuling.pojo.CommodityDetail
import com.garvonix.zhuling.pojo.DemanBean
import com.garvonix.zhuling.pojo.DemanStorageVo
import com.garvonix.zhuling.pojo.DemandVo
import com.garvonix.zhuling.pojo.MerchantBean
import com.garvonix.zhuling.pojo.MerchantVo
import com.garvonix.zhuling.pojo.QuotaResult
import com.garvonix.zhuling.ui.adapter.DemandItemAdapter
import com.garvonix.zhuling.ui.mvpview.ConsigneeDemandMvpView
import com.garvonix.zhuling.ui.presenter.ConsigneeDemandPresenter
import com.garvonix.zhuling.ui.utils.doubleValue
import com.garvonix.zhuling.ui.widget.decoration.ListItemDecoration
import com.garvonix.zhuling.widget.dialog.ChooseNameDialog
import com.garvonix.zhuling.widget.dialog.CommonDialog
import com.garvonix.zhuling.widget.dialog.SupplierSelectionDialog
import com.garvonix.zhuling.widget.dialog.WayToTradeDialog
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_consignee_demand.*
import org.greenrobot.eventbus.Subscribe

/**
 * A single activity serves both kinds of demand. Its view, its presenter callbacks and its
 * event-bus subscriber all share the mutable fields below.
 */
@SuppressLint("SetTextI18n")
class ConsigneeDemandActivity : BaseActivity(), ConsigneeDemandMvpView, View.OnClickListener {

    /**
     * Only usable after onActivityInject has run and attached this activity as the presenter's
     * view.
     */
    @Inject
    lateinit var mPresenter: ConsigneeDemandPresenter
    /**
     * Assigned in setItemInit. initViews therefore calls setItemInit before initInfo(), because
     * the draft restore calls notifyDataSetChanged on it.
     */
    lateinit var itemAdapter: DemandItemAdapter
    /**
     * Filled by initMerchants. The counterpart dialog indexes into it, so an index there is only
     * valid against this list's current contents.
     */
    var merchants: ArrayList<MerchantVo> = arrayListOf()
    /**
     * mCompany, mPhone, mContacts and mPosition are only set by the counterpart dialog callback
     * and are sent unchanged to addDemand.
     */
    var mCompany: String? = null
    var mPhone: String? = null
    var mContacts: String? = null
    var mPosition: String? = null
    /**
     * Rich-text description. It is sent to GraphicDescriptionActivity and replaced by the "图文描述"
     * bus event.
     */
    var html: String = ""
    /**
     * Backing list shared with DemandItemAdapter. The adapter reads this same instance, so each
     * change here must be followed by a matching notify call.
     */
    var items: ArrayList<DemandVo> = arrayListOf()
    var unitName: String = ""
    /**
     * Full note text. tv_note only shows the first 20 characters.
     */
    var noteStr: String = ""
    /**
     * Non-null only when supplierType is 0, meaning a merchant was picked from the list.
     */
    private var merchantId: Int? = null
    /**
     * Passed to WayToTradeDialog. Once set to true it is never reset in this activity.
     */
    var isEdit: Boolean = false

    var cateId: Int = 0
    var isOnSale: Int = 1
    /**
     * -2 means nothing has been chosen yet, and submit() rejects it. 0 means a listed merchant, 1
     * means a manually entered one, and -1 means no particular counterpart.
     */
    private var supplierType: Int = -2
    private var type: Int = 0    //0代采   1代销
    var id: Int = 0
    /**
     * -1 means unchosen, and submit() rejects it.
     */
    private var tradeType: Int = -1   //服务方式
    /**
     * Recomputed from scratch by initTotalPrice, so it always matches the current rows.
     */
    private var totalPrice: BigDecimal = BigDecimal.ZERO
    private var goodStr: String = ""


    override fun getProductDetailsSuccess(productList: CommodityDetail) {

        initInfo(productList)
    }

    /**
     * Status 2 tells DemandResultActivity the submission failed. finish() removes this form from
     * the back stack.
     */
    override fun onFail() {
        val bundle = Bundle()
        bundle.putInt("type", type)
        bundle.putInt("status", 2)
        CommonUtil.startActivity(
            this,
            findViewById(R.id.tv_submit),
            DemandResultActivity::class.java,
            bundle
        )

        finish()
    }

    /**
     * Status 1 marks success, and the created id falls back to 0 when the response has none.
     */
    override fun onSuccess(it: DemanBean) {
        val bundle = Bundle()
        bundle.putInt("id", it.id ?: 0)
        bundle.putInt("type", type)
        bundle.putInt("status", 1)
        CommonUtil.startActivity(
            this,
            findViewById(R.id.tv_submit),
            DemandResultActivity::class.java,
            bundle
        )

        finish()
    }

    /**
     * Registers for bus events here, matched by the unregister in onDestroy. The counterpart label
     * depends on type: 0 uses one text, any other value uses the alternative.
     */
    override fun initViews() {
        GenApp.bus.register(this)
        toolbar.setNavigationOnClickListener { onBackPressed() }
        toolbar.setNavigationIcon(R.mipmap.icon_back_arrow)
        type = intent.getIntExtra("type", 0)
        if (type == 0) {
            tv_title.text = "代采需求单"
            tv_tip_bus.text = "选择供应商"
        } else {
            tv_title.text = "代销需求单"
            tv_tip_bus.text = "选择采购商"
        }
        rl_graphic_description.setOnClickListener(this)
        rl_choose_merchants.setOnClickListener(this)
        rl_way_to_trade.setOnClickListener(this)
        rl_isonsale.setOnClickListener(this)
        tv_submit.setOnClickListener(this)
        // Must run before initInfo(), which needs itemAdapter.
        setItemInit()
        mPresenter.getDemandDeal(type)
        initInfo()
    }

    /**
     * Restores the draft stored as JSON under "storage_demand". Any non-empty value also marks the
     * form as edited. The key is then overwritten with "", so the draft is applied only once.
     */
    fun initInfo() {
        var bean = GenApp.preferencesHelper.getStringConfig("storage_demand")
        if (!bean.isNullOrEmpty()) {
            isEdit = true
            var demandBean: DemanStorageVo? =
                Gson().fromJson(
                    bean,
                    object : TypeToken<DemanStorageVo>() {}.type
                ) as DemanStorageVo?
            if (demandBean != null) {
                supplierType = demandBean.supplierType ?: -2
                // Maps the stored supplierType back to merchantId and the label. Any other value,
                // including -2, leaves both untouched.
                when (supplierType) {
                    0 -> {
                        merchantId = demandBean.merchantId
                        tv_choose_merchant.setText(demandBean.merchantName)
                    }
                    1 -> {
                        merchantId = null
                        tv_choose_merchant.setText(if (type == 0) "添加供应商" else "添加采购商")
                    }
                    -1 -> {
                        merchantId = null
                        tv_choose_merchant.setText(if (type == 0) "无指定供应商" else "无指定采购商")
                    }
                }
                items?.clear()
                // Replaces the default blank row with the stored rows. A draft with a null
                // specList leaves the list empty.
                items?.addAll(demandBean.specList ?: arrayListOf())
                itemAdapter.notifyDataSetChanged()
                tradeType = demandBean.tradeType ?: -1
                tv_trade_type.text =
                    getTradeType(tradeType)
                et_referees.setText(demandBean.refereeName)
                val note: String? = demandBean.note
                if (!note.isNullOrEmpty()) {
                    noteStr = note
                    // With a 25-character note, the label shows the first 20 characters followed
                    // by "...". The colour is switched from the placeholder style to the text
                    // colour.
                    if (noteStr.length > 20) {
                        tv_note.text = "${noteStr.subSequence(0, 20)}..."
                    } else {
                        tv_note.text = noteStr
                    }
                    tv_note.setTextColor(Color.parseColor("#333333"))
                }


            }
            GenApp.preferencesHelper.saveConfig("storage_demand", "")
        }
    }

    /**
     * Replaces the list wholesale. The counterpart dialog therefore sees only the latest result.
     */
    override fun initMerchants(it: List<MerchantVo>) {
        merchants.clear()
        merchants.addAll(it)
    }

    /**
     * A non-zero id marks a registered counterpart and only changes the dialog wording. Either
     * way, confirming calls submit() and cancelling does nothing.
     */
    override fun onNextSubmit(it: MerchantBean) {
        var tip: String = if (type == 0) "供应商" else "采购商"

        if (it.id != 0) {
            CommonDialog(
                this,
                "该" + tip + "已注册，是否确\n认选择${it.name}（${tip}名称）",
                { submit() },
                {

            }).show()
        } else {

            CommonDialog(
                this,
                "该" + tip + "未注册，是否确\n认选择${it.name}（${tip}名称）",
                { submit() },
                {

            }).show()
        }

    }


    /**
     * Validation stops at the first failure, in this order: trade way, counterpart, non-empty
     * rows, then for each row its name, quantity and unit. Price is not required here.
     */
    fun submit() {
        if (tradeType == -1) {
            ToastUtil.showShort("请选择服务方式")
            return
        }
        if (supplierType == -2) {
            if (type == 0) ToastUtil.showShort("请选择供应商") else ToastUtil.showShort("请选择采购商")
            return
        }
        if (items.isEmpty()) {
            ToastUtil.showShort("请输入规格")
            return
        } else {
            for (item in items!!) {
                if (item.goodsName.isNullOrEmpty()) {
                    ToastUtil.showShort("请输入商品名称")
                    return
                }

                if (item.num.isNullOrEmpty()) {
                    ToastUtil.showShort("请输入数量")
                    return
                } else {
                    // Quantity must parse as an int. For example, "0", "-3" or "1.5" all count as
                    // not above zero and are rejected.
                    if ((item.num?.toIntOrNull()?:0) <= 0) {
                        ToastUtil.showShort("数量必须大于0")
                        return
                    }
                }
                if (item.unit.isNullOrEmpty()) {
                    ToastUtil.showShort("请输入单位")
                    return
                }

            }
        }
        var referees = et_referees.text.toString().trim()
        // Rows are serialized as JSON just before the call. That includes each row's totalPrice as
        // last set by initTotalPrice.
        goodStr = Gson().toJson(items)
        mPresenter.addDemand(
            GenApp.sUid,
            merchantId,
            tradeType,
            type,
            totalPrice,
            "",
            goodStr,
            referees,
            noteStr,
            mCompany,
            mPhone,
            mContacts,
            mPosition

        )

    }

    /**
     * Takes category, unit, description and sale state from a product detail, and asks the
     * presenter for that category's data. This clears the rows and refreshes the list.
     */
    private fun initInfo(data: CommodityDetail) {
        cateId = data.categoryId ?: 0
        mPresenter.getCates(cateId)

        unitName = data.unit
        items?.clear()
        for (spec in data.goodsSpecs) {
        }
        itemAdapter.notifyDataSetChanged()
        html = data.describe
        isOnSale = data.isOnSale ?: 0
    }

    /**
     * Adds one blank DemandVo when the list is empty, so the form always opens with a row to edit.
     */
    fun setItemInit() {
        if (items.isEmpty()) {
            items.add(DemandVo())
        }
        item_recyclerview.layoutManager = LinearLayoutManager(this)
        item_recyclerview.addItemDecoration(ListItemDecoration(dp2px(this, 10f)))
        itemAdapter = DemandItemAdapter(
            items
            ,
            itemEditNameClick = { index, _ ->
                // 弹出商品名称选择框
                val s = items[index].goodsName ?: ""
                ChooseNameDialog(this, s) {
                    // The name is chosen in a dialog outside the row. The row is rebound here so
                    // it shows the new name. The other edit callbacks only update the model and
                    // the total.
                    items[index].goodsName = it
                    Log.d("name", "---------" + items.toString())
                    initTotalPrice()
                    itemAdapter.notifyItemChanged(index)
                }.show()

            },
            itemEditSpecClick = { index, specification ->
                items[index].specName = specification
                Log.d("specification", "---------" + items.toString())
                initTotalPrice()
            },
            itemEditNumClick = { index, num ->
                items[index].num = num
                Log.d("num", "---------" + items.toString())
                initTotalPrice()
            },
            itemEditPriceClick = { index, price ->
                items[index].price = price
                Log.d("price", "---------" + items.toString())
                initTotalPrice()
            },
            itemEditUnitClick = { index, unit ->
                items[index].unit = unit
                Log.d("unit", "---------" + items.toString())
                initTotalPrice()
            },
            itemAddClick = { tex ->
                items.add(DemandVo())
                itemAdapter.notifyItemInserted(items.size - 1)
                itemAdapter.notifyItemChanged(0)
                Log.d("spec", "---------" + items.toString())
                initTotalPrice()
            },
            itemDeleteClick = { position ->
                Log.d("position", "---------" + position)
                val name = items[position].goodsName
                val spec = items[position].specName
                val num = items[position].num
                val unit = items[position].unit
                if (name.isNullOrEmpty() && spec.isNullOrEmpty() && num.isNullOrEmpty() && unit.isNullOrEmpty()) {
                    // A row is removed without asking only if its name, spec, quantity and unit
                    // are all empty. Price is not checked. Any filled field leads to the
                    // confirmation dialog below.
                    items.removeAt(position)
                    // Removing row 0 refreshes the whole list.
                    if (position == 0) {
                        itemAdapter.notifyDataSetChanged()
                    } else {
                        itemAdapter.notifyItemRemoved(position)
                        // Rows after the removed one are rebound so they pick up their new
                        // positions. For example, removing position 1 of 4 leaves 3 rows and
                        // rebinds positions 1–2. Removing the last row skips this step, because
                        // position then equals the new size.
                        if (position != items.size) {
                            itemAdapter.notifyItemRangeChanged(position, items.size - position)
                        }
                        // Row 0 is rebound after every removal, the same as after an insertion in
                        // itemAddClick.
                        itemAdapter.notifyItemChanged(0)
                    }
                    Log.d("spec", "---------" + items.toString())
                    initTotalPrice()
                } else {
                    // Runs the same removal and refresh steps as the branch above, but only after
                    // the user confirms.
                    CommonDialog(this, "确定删除该商品信息？", confirmClick = {
                        items.removeAt(position)
                        if (position == 0) {
                            itemAdapter.notifyDataSetChanged()
                        } else {
                            itemAdapter.notifyItemRemoved(position)
                            if (position != items.size) {
                                itemAdapter.notifyItemRangeChanged(position, items.size - position)
                            }
                            itemAdapter.notifyItemChanged(0)
                        }
                        Log.d("spec", "---------" + items.toString())
                        initTotalPrice()
                    }, cancelClick = {

                    }).show()
                }

            }
        )
        item_recyclerview.adapter = itemAdapter
    }

    /**
     * Builds the Dagger component from the application component, then attaches this activity as
     * the presenter's view.
     */
    override fun onActivityInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    /**
     * Receives bus events while the activity is registered, between initViews and onDestroy.
     */
    @Subscribe
    fun message(event: MessageDataEvent) {
        // Events with any other msg are ignored.
        when (event.msg) {
            "Note" -> {
                // The "Note" event uses the same 20-character display rule as the draft restore.
                noteStr = event.data
                if (noteStr.length > 20) {
                    tv_note.text = "${noteStr.subSequence(0, 20)}..."
                } else {
                    tv_note.text = noteStr
                }
                tv_note.setTextColor(Color.parseColor("#333333"))
            }
            // What GraphicDescriptionActivity saves; it is handed back to it on the next opening.
            "图文描述" -> html = event.data
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GenApp.bus.unregister(this)
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_consignee_demand
    }

    override fun onUploadImgSucceed(index: Int, url: String) {
    }


    override fun getCatesSuccess(categoryId: Int, cnt: List<CatesList>) {
    }

    /**
     * Dispatches on the clicked view itself. Only views registered with this listener in initViews
     * can reach a branch.
     */
    override fun onClick(v: View?) {
        when (v) {
            // Requires a category and a unit first. Rows equal to a freshly built DemandVo are
            // treated as blank and skipped. Every remaining row must have a name and a price.
            tv_right -> {
                if (cateId == 0) {
                    ToastUtil.showShort("请选择分类")
                    return
                }
                if (unitName.isNullOrEmpty()) {
                    ToastUtil.showShort("请选择单位")
                    return
                }
                val temp = arrayListOf<DemandVo>()
                for (item in items) {
                    if (item == DemandVo()) {
                        continue
                    } else {
                        temp.add(item)
                    }
                }
                if (temp.isEmpty()) {
                    ToastUtil.showShort("请添加商品规格")
                    return
                }
                for (spec in temp) {
                    if (spec.goodsName.isNullOrEmpty() || spec.price.isNullOrEmpty()) {
                        ToastUtil.showShort("请添加商品规格")
                        return
                    }
                }

            }

            rl_graphic_description -> {
                val bundle = Bundle()
                bundle.putString("html", html)
                startActivity(
                    rl_graphic_description,
                    GraphicDescriptionActivity::class.java,
                    bundle
                )
            }

            rl_choose_merchants -> {
                // Opens the dialog on the current selection. Its callback reports status 1 for a
                // manual counterpart, 2 for none, and anything else for the merchant at index.
                SupplierSelectionDialog(
                    this, type,
                    merchants,
                    merchantId,
                    supplierType
                ) { status, index, company,phone,contacts,position ->
                    isEdit = true
                    when (status) {
                        1 -> {
                            merchantId =null
                            supplierType = 1
                            tv_choose_merchant.text = if (type == 0) "有指定供应商" else "有指定采购商"
                            ll_merchants_model.visibility = View.GONE
                            // If the entered company is empty, the label text is used in its
                            // place.
                            mCompany=company.ifEmpty { if (type == 0) "有指定供应商" else "有指定采购商" }
                            mPhone=phone
                            mContacts=contacts
                            mPosition=position

                        }
                        2 -> {
                            merchantId =null
                            supplierType = -1
                            tv_choose_merchant.text = if (type == 0) "无指定供应商" else "无指定采购商"
                            ll_merchants_model.visibility = View.GONE
                            // Choosing "none" clears any previously entered contact details.
                            mCompany=if (type == 0) "无指定供应商" else "无指定采购商"
                            mPhone=null
                            mContacts=null
                            mPosition=null

                        }
                        else -> {
                            supplierType = 0
                            // Relies on index being a valid position in merchants.
                            merchantId = merchants[index].userId
                            tv_choose_merchant.text = ""
                            ll_merchants_model.visibility = View.VISIBLE
                            // The selected merchant is shown in the details panel and the plain
                            // label is cleared.
                            tv_merchants_company.text = "${merchants[index].name}"
                            tv_merchants_phone.text = "${merchants[index].phone}"
                            tv_merchants_contacts.text = "${merchants[index].contacts}"
                            mCompany=merchants[index].name
                            mPhone=merchants[index].phone
                            mContacts=merchants[index].contacts
                            mPosition=null

                        }
                    }
                }.show()
            }

            rl_way_to_trade -> {
                // When quotaState is 0, the trade-way dialog opens immediately with state 4.
                // Otherwise the presenter is asked for the quota, and initQuota opens the dialog
                // with the returned state.
                if (GenApp.quotaState == 0) {
                    var referees = et_referees.text.toString().trim()
                    // This local merchants is the label text and shadows the merchant list field.
                    var merchants = tv_choose_merchant.text.toString().trim()
                    // A snapshot of the current form, of the same shape restoreable by initInfo(),
                    // handed to the dialog.
                    val demanBean =
                        DemanStorageVo(
                            merchantId,
                            merchants, supplierType, tradeType, type,
                            totalPrice, items, referees, noteStr
                        )
                    // Typed referee text or a non-empty counterpart label counts as an edit.
                    if (referees.isNotEmpty() || merchants.isNotEmpty()) {
                        isEdit = true
                    }
                    WayToTradeDialog(
                        this,
                        4,
                        tradeType,
                        isEdit,
                        demanBean,
                        type
                    ) { l, text ->
                        tradeType = l
                        tv_trade_type.text =text
                    }.show()
                } else {
                    mPresenter.quotaApplication()
                }


            }
            rl_isonsale -> {
                //备注
                val bundle = Bundle()
                // Sends the full note, not the truncated label. The edited text comes back through
                // the "Note" bus event.
                bundle.putString("data", noteStr)
                startActivity(
                    rl_isonsale,
                    AddNoteActivity::class.java,
                    bundle
                )

            }

            tv_submit -> {
                submit()
            }
        }

    }

    /**
     * Same snapshot and edit check as the rl_way_to_trade branch. The dialog state comes from the
     * quota result and defaults to 0 when missing.
     */
    override fun initQuota(it: QuotaResult) {
        var referees = et_referees.text.toString().trim()
        var merchants = tv_choose_merchant.text.toString().trim()
        val demanBean =
            DemanStorageVo(
                merchantId,
                merchants, supplierType, tradeType, type,
                totalPrice, items, referees, noteStr
            )
        if (referees.isNotEmpty() || merchants.isNotEmpty()) {
            isEdit = true
        }
        val wayToTradeDialog= WayToTradeDialog(
            this,
            it.state ?: 0, tradeType,isEdit,demanBean,type) { l, text ->
            tradeType = l
            tv_trade_type.text =text
        }
        wayToTradeDialog.show()


    }

    /**
     * Each row's subtotal is price × quantity, and text that does not parse counts as zero. For
     * example, price "2.5" and quantity "4" give "10.0". The total is the sum of all subtotals.
     */
    fun initTotalPrice() {
        totalPrice = BigDecimal.ZERO
        for (i in items.indices) {
            val price =
                items[i].price?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val num =
                items[i].num?.toBigDecimalOrNull() ?: BigDecimal.ZERO
            val subPrice = price.multiply(num)
            // The subtotal is written back onto the row, so the JSON built in submit() carries it.
            items[i].totalPrice = subPrice.toString()
            totalPrice = totalPrice.add(subPrice)
        }
        tv_totalprice.setDecimalValue(totalPrice.doubleValue())
        // The edited flag is set after any recalculation with at least one row, even a blank one.
        if (items.isNotEmpty()) {
            isEdit = true
        }
        tv_num_good.text = "共" + items.size + "种货品；不含运费"
    }

}
