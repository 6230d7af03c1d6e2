/*
 * Renders a supplier's home screen with two income figures, an unread-message dot, navigation
 * entries and a "quick start" checklist of four tasks. When a user is logged in, onResume asks the
 * injected presenter for messages, role figures, goods count and supplier data, and the MvpView
 * callbacks below write the results into views or into global GenApp flags. showQuickLearning then
 * reads those flags, the role type and a stored preference to mark each checklist item done or
 * to-do, and it hides the whole panel once all four are done. The fragment is registered on the
 * shared GenApp event bus from initViews until onDestroy, so other screens can ask it to redraw
 * the checklist.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.extention.dp2px
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent

import com.parfoismeng.decimaltextviewlib.widget.DecimalTextView
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.ForwardNews
import com.garvonix.zhuling.pojo.GetRole
import com.garvonix.zhuling.pojo.GoodsNumVo
import com.garvonix.zhuling.pojo.ShopInfoVo
import com.garvonix.zhuling.ui.activity.CoupleMustReadActivity
import com.garvonix.zhuling.ui.activity.MessageCenterActivity
import com.garvonix.zhuling.ui.activity.MyDickerActivity
import com.garvonix.zhuling.ui.activity.MyOrderActivity
import com.garvonix.zhuling.ui.activity.MyWriteActivity
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity
import com.garvonix.zhuling.ui.activity.StoreInformationActivity
import com.garvonix.zhuling.ui.activity.SupplierPaymentListActivity
import com.garvonix.zhuling.ui.mvpview.SupplierHomeFragmentMvpView
import com.garvonix.zhuling.ui.presenter.SupplierHomeFragmentPresenter
import com.garvonix.zhuling.ui.utils.CommonUtils
import com.garvonix.zhuling.ui.utils.SchemeManager
import com.garvonix.zhuling.widget.dialog.PerfectInfoDialog

import java.math.BigDecimal

import javax.inject.Inject

import org.greenrobot.eventbus.Subscribe

class SupplierHomeFragment : BaseFragment(), SupplierHomeFragmentMvpView, View.OnClickListener {

    /**
     * Filled by Dagger in onFragmentInject. Because it is lateinit, any use before injection
     * throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var mPresenter: SupplierHomeFragmentPresenter

    /**
     * Injection has to come before attachView, because attachView reads the lateinit presenter
     * field.
     */
    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    /**
     * A shop counts as incomplete when any of name, main business or range is null or empty. In
     * that case GenApp.shopInfo becomes true, and it becomes false only when all three are filled.
     * The checklist is then redrawn.
     */
    override fun initShopInfo(data: ShopInfoVo) {
        if (data.name.isNullOrEmpty()) {
            GenApp.shopInfo = true
        } else if (data.mainBusiness.isNullOrEmpty()) {
            GenApp.shopInfo = true
        } else if (data.range.isNullOrEmpty()) {
            GenApp.shopInfo = true
        } else {
            GenApp.shopInfo = false
        }
        showQuickLearning()
    }

    /**
     * A null saleNum is treated as 0, so only a positive count sets GenApp.addGood. For example, 3
     * gives true, and 0 or null gives false. showQuickLearning then marks the add-goods item from
     * this flag.
     */
    override fun onGoodsNum(data: GoodsNumVo) {
        if ((data.saleNum ?: 0) > 0) {
            GenApp.addGood = true
        } else {
            GenApp.addGood = false
        }
        showQuickLearning()
    }

    override fun getRoleSuccess(roleList: GetRole) {
        // A null income falls back to 0.0. BigDecimal.valueOf takes the double's shortest decimal
        // form, which is then rounded half-up to two places, e.g. 3.14159 shows as 3.14.
        view!!.findViewById<DecimalTextView>(R.id.tv_collected).setDecimalValue(
                BigDecimal.valueOf(roleList?.waitIncome ?: 0.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        )
        // tv_collected shows waitIncome and tv_received shows income, with the same null fallback
        // and two-place rounding. The matching tap areas open the payment list with type 1 and
        // type 2.
        view!!.findViewById<DecimalTextView>(R.id.tv_received).setDecimalValue(
                BigDecimal.valueOf(roleList?.income ?: 0.toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
        )
    }

    /**
     * EventBus throws if an object registers twice, so the isRegistered check keeps repeated
     * initViews calls from failing. onDestroy undoes the registration.
     */
    override fun initViews() {
        if (!GenApp.bus.isRegistered(this))
            GenApp.bus.register(this)

        // Every clickable view routes to onClick on this fragment, which tells them apart by
        // comparing the tapped view against fresh findViewById lookups.
        view!!.findViewById<FrameLayout>(R.id.iv_message).setOnClickListener(this)
        view!!.findViewById<ImageView>(R.id.iv_switch_icon).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.item_identity_authentication).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.item_improve_store_information).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.item_add_goods).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.item_couple_must_read).setOnClickListener(this)

        // These grid entries share onClick branches with the checklist items above. tv_add_goods,
        // tv_store_management and tv_couple_must_read act the same as their item_ counterparts.
        view!!.findViewById<TextView>(R.id.tv_add_goods).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_bid_management).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_order_management).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_contract_management).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_store_management).setOnClickListener(this)
        view!!.findViewById<TextView>(R.id.tv_couple_must_read).setOnClickListener(this)

        view!!.findViewById<LinearLayout>(R.id.ll_collected).setOnClickListener(this)
        view!!.findViewById<LinearLayout>(R.id.ll_received).setOnClickListener(this)

        // Draws the checklist from whatever GenApp state exists before any presenter reply.
        showQuickLearning()
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_supplier_home
    }

    /**
     * Bus events can arrive after the view has been torn down. The early return matters because
     * showQuickLearning dereferences view with !!. Messages other than the refresh text are
     * ignored, including the account-type switch that this fragment posts itself.
     */
    @Subscribe
    fun message(event: MessageEvent) {
        if (view == null) return
        when (event.msg) {
            "快速上手刷新" -> {
                showQuickLearning()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        GenApp.bus.unregister(this)
    }

    /**
     * The presenter requests go out only when GenApp.sUid is non-zero, so a logged-out user gets
     * no network calls. The checklist is also redrawn on every resume while logged in, which picks
     * up changes made on other screens.
     */
    override fun onResume() {
        super.onResume()
        if (GenApp.sUid != 0) {
            mPresenter.getMessage(GenApp.sUid, GenApp.type)
            mPresenter.getRole(GenApp.sUid, GenApp.type)
            // The goods count is requested with a null argument, unlike the other calls, which
            // pass uid, type or purchaserId from GenApp.
            mPresenter.getGoodsNum(null)
            mPresenter.getSupplier(GenApp.purchaserId)
            showQuickLearning()
        }

    }


    override fun getMessageSuccess(forwardNewList: List<ForwardNews>) {
        var isAllRead = false
        forwardNewList.forEach { news ->
            if (news.unread == 0)
                isAllRead = true
        }
        if (isAllRead)
            view!!.findViewById<View>(R.id.v_red_dot).visibility = View.VISIBLE
        else
            view!!.findViewById<View>(R.id.v_red_dot).visibility = View.GONE
    }

    /**
     * A Kotlin when on a subject compares with equals, so each branch looks its view up again and
     * matches the tapped instance. A branch with two views handles both the checklist item and the
     * grid entry.
     */
    override fun onClick(v: View) {
        when (v) {
            // This entry and most others open their screen only when CommonUtils.judgeLogin passes
            // for the clicked view.
            view!!.findViewById<FrameLayout>(R.id.iv_message) -> {
                if (CommonUtils.judgeLogin(context!!, view!!.findViewById(R.id.iv_message)))
                    CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.iv_message), MessageCenterActivity::class.java)
            }
            // This only shows a toast and posts the account-type switch event on the shared bus.
            // Any handling of that event happens in other subscribers.
            view!!.findViewById<ImageView>(R.id.iv_switch_icon) -> {
                CommonUtil.showToastWithImg("切换身份中", "切换成功")
                GenApp.bus.post(MessageEvent("切换账号类型"))
            }
            view!!.findViewById<TextView>(R.id.item_identity_authentication) -> {
                if (CommonUtils.judgeLogin(context!!, view!!.findViewById(R.id.item_identity_authentication))) {
                    CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.item_identity_authentication), RealNameAuthActivity::class.java)
                }
            }
            // Two checks run in order, login first and then real-name verification. After that,
            // role types 0 and 1 see PerfectInfoDialog, whose first callback opens
            // StoreInformationActivity and whose second does nothing. All other role types go
            // straight to StoreInformationActivity. Both entries pass
            // item_improve_store_information as the source view.
            view!!.findViewById<TextView>(R.id.item_improve_store_information), view!!.findViewById<TextView>(R.id.tv_store_management) -> {
                if (CommonUtils.judgeLogin(context!!, view!!.findViewById(R.id.item_improve_store_information))) {
                    if (CommonUtils.judgeRealName(context!!, view!!.findViewById(R.id.item_improve_store_information))) {

                        if (GenApp.roleType == 0 || GenApp.roleType == 1)
                            PerfectInfoDialog(context!!, {
                                CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.item_improve_store_information), StoreInformationActivity::class.java)
                            }, {

                            }).show()
                        else
                            CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.item_improve_store_information), StoreInformationActivity::class.java)
                    }
                }
            }
            // No login check runs here. SchemeManager.jumpNewGoods receives the checklist item as
            // the source view even when the grid entry was tapped.
            view!!.findViewById<TextView>(R.id.item_add_goods), view!!.findViewById<TextView>(R.id.tv_add_goods) -> {
                SchemeManager.jumpNewGoods(context!!, view!!.findViewById(R.id.item_add_goods))
            }
            view!!.findViewById<TextView>(R.id.item_couple_must_read), view!!.findViewById<TextView>(R.id.tv_couple_must_read) -> {
                CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.item_couple_must_read), CoupleMustReadActivity::class.java)
            }
            view!!.findViewById<TextView>(R.id.tv_bid_management) -> {
                if (CommonUtils.judgeLogin(context!!, view!!.findViewById(R.id.tv_bid_management)))
                    // The "current" extra is fixed at 0 for the bid screen opened from here.
                    CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.tv_bid_management), MyDickerActivity::class.java, Bundle().apply {
                        putInt("current", 0)
                    })
            }
            view!!.findViewById<TextView>(R.id.tv_order_management) -> {
                if (CommonUtils.judgeLogin(context!!, view!!.findViewById(R.id.tv_order_management)))
                    CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.tv_order_management), MyOrderActivity::class.java)
            }
            view!!.findViewById<TextView>(R.id.tv_contract_management) -> {
                if (CommonUtils.judgeLogin(context!!, view!!.findViewById(R.id.tv_contract_management)))
                    CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.tv_contract_management), MyWriteActivity::class.java)
            }
            // Tapping either income block opens the same payment list, with "type" 1 for the
            // collected figure and 2 for the received one.
            view!!.findViewById<LinearLayout>(R.id.ll_collected) -> {
                CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.ll_collected), SupplierPaymentListActivity::class.java, Bundle().apply {
                    putInt("type", 1)
                })
            }
            view!!.findViewById<LinearLayout>(R.id.ll_received) -> {
                CommonUtil.startActivity(context as Activity, view!!.findViewById(R.id.ll_received), SupplierPaymentListActivity::class.java, Bundle().apply {
                    putInt("type", 2)
                })
            }
        }
    }


    /**
     * A logged-out state resets only the identity and store items to to-do and returns. The
     * add-goods and must-read items keep whatever state they last had, and the panel's visibility
     * is left unchanged.
     */
    fun showQuickLearning() {
        if (GenApp.sUid == 0) {
            showItemIdentity(0)
            showItemImprove(0) //店铺信息
            return
        }

        // The identity item is marked done when judgeIdenti returns false, and the hide check
        // below uses the same negated call.
        if (!CommonUtils.judgeIdenti()) {
            showItemIdentity(1)
        } else
            showItemIdentity(0)

        // Role types 0 and 1 leave the store item as to-do. Every other role type marks it done,
        // which matches isSupplier.
        if (GenApp.roleType == 0 || GenApp.roleType == 1)
            showItemImprove(0) //未完善
        else
            showItemImprove(1)

        if (GenApp.addGood)
            showItemAddGoods(1)
        else
            showItemAddGoods(0)

        // The must-read item is read from a stored boolean config under "is_novice_frist", not
        // from any GenApp field.
        val isShowCouple = GenApp.preferencesHelper.getBooleanConfig("is_novice_frist") //是否点了夫妻必读
        if (isShowCouple)
            showItemCouple(1)
        else
            showItemCouple(0)

        // The panel hides only when all four items are done. For example, judgeIdenti false,
        // roleType 2, addGood true and the config flag true gives GONE. Any one of them failing
        // keeps the panel VISIBLE.
        if (!CommonUtils.judgeIdenti()
                && isSupplier()
                && GenApp.addGood
                && isShowCouple
        ) {
            view!!.findViewById<LinearLayout>(R.id.ll_quick_learning).visibility = View.GONE
        } else {
            view!!.findViewById<LinearLayout>(R.id.ll_quick_learning).visibility = View.VISIBLE
        }
    }

    /**
     * This returns true for every roleType other than 0 and 1, including negative values.
     */
    fun isSupplier(): Boolean {
        return GenApp.roleType != 0 && GenApp.roleType != 1
    }


    /**
     * Status 1 marks the item done: it stops being clickable, shows "已完成" in black_33 and uses the
     * ic_btn_black_2 background. Any other status restores the clickable to-do look with "去完成".
     * The three methods below use the same scheme, each for its own item.
     */
    fun showItemIdentity(status: Int) {
        when (status) {
            1 -> {//成功
                view!!.findViewById<TextView>(R.id.item_identity_authentication).isClickable = false
                view!!.findViewById<TextView>(R.id.item_identity_authentication).text = "已完成"
                view!!.findViewById<TextView>(R.id.item_identity_authentication).setTextColor(ofColor(context!!, R.color.black_33))
                view!!.findViewById<TextView>(R.id.item_identity_authentication).setBackgroundResource(R.mipmap.ic_btn_black_2)
            }
            else -> {
                view!!.findViewById<TextView>(R.id.item_identity_authentication).isClickable = true
                view!!.findViewById<TextView>(R.id.item_identity_authentication).text = "去完成"
                view!!.findViewById<TextView>(R.id.item_identity_authentication).setTextColor(ofColor(context!!, R.color.white))
                view!!.findViewById<TextView>(R.id.item_identity_authentication).setBackgroundResource(R.mipmap.ic_btn_black_1)
            }
        }
    }

    /**
     * This follows the same done/to-do scheme for the add-goods item. It is driven by
     * GenApp.addGood in showQuickLearning.
     */
    fun showItemAddGoods(status: Int) {
        when (status) {
            1 -> {
                view!!.findViewById<TextView>(R.id.item_add_goods).isClickable = false
                view!!.findViewById<TextView>(R.id.item_add_goods).text = "已完成"
                view!!.findViewById<TextView>(R.id.item_add_goods).setTextColor(ofColor(context!!, R.color.black_33))
                view!!.findViewById<TextView>(R.id.item_add_goods).setBackgroundResource(R.mipmap.ic_btn_black_2)
            }
            else -> {
                view!!.findViewById<TextView>(R.id.item_add_goods).isClickable = true
                view!!.findViewById<TextView>(R.id.item_add_goods).text = "去完成"
                view!!.findViewById<TextView>(R.id.item_add_goods).setTextColor(ofColor(context!!, R.color.white))
                view!!.findViewById<TextView>(R.id.item_add_goods).setBackgroundResource(R.mipmap.ic_btn_black_1)
            }
        }
    }

    /**
     * This follows the same done/to-do scheme for the store-information item. It is driven by
     * roleType, not by GenApp.shopInfo.
     */
    fun showItemImprove(status: Int) {
        when (status) {
            1 -> {
                view!!.findViewById<TextView>(R.id.item_improve_store_information).isClickable = false
                view!!.findViewById<TextView>(R.id.item_improve_store_information).text = "已完成"
                view!!.findViewById<TextView>(R.id.item_improve_store_information).setTextColor(ofColor(context!!, R.color.black_33))
                view!!.findViewById<TextView>(R.id.item_improve_store_information).setBackgroundResource(R.mipmap.ic_btn_black_2)
            }
            else -> {
                view!!.findViewById<TextView>(R.id.item_improve_store_information).isClickable = true
                view!!.findViewById<TextView>(R.id.item_improve_store_information).text = "去完成"
                view!!.findViewById<TextView>(R.id.item_improve_store_information).setTextColor(ofColor(context!!, R.color.white))
                view!!.findViewById<TextView>(R.id.item_improve_store_information).setBackgroundResource(R.mipmap.ic_btn_black_1)
            }
        }
    }

    /**
     * This follows the same done/to-do scheme for the must-read item. It is driven by the stored
     * config flag.
     */
    fun showItemCouple(status: Int) {
        when (status) {
            1 -> {
                view!!.findViewById<TextView>(R.id.item_couple_must_read).isClickable = false
                view!!.findViewById<TextView>(R.id.item_couple_must_read).text = "已完成"
                view!!.findViewById<TextView>(R.id.item_couple_must_read).setTextColor(ofColor(context!!, R.color.black_33))
                view!!.findViewById<TextView>(R.id.item_couple_must_read).setBackgroundResource(R.mipmap.ic_btn_black_2)
            }
            else -> {
                view!!.findViewById<TextView>(R.id.item_couple_must_read).isClickable = true
                view!!.findViewById<TextView>(R.id.item_couple_must_read).text = "去完成"
                view!!.findViewById<TextView>(R.id.item_couple_must_read).setTextColor(ofColor(context!!, R.color.white))
                view!!.findViewById<TextView>(R.id.item_couple_must_read).setBackgroundResource(R.mipmap.ic_btn_black_1)
            }
        }
    }

    /**
     * The popup takes no focus and closes on an outside touch or on its close icon. It is anchored
     * below v and shifted 38dp to the right.
     */
    fun showPopuWindow(v: View) {
        val view = LayoutInflater.from(v.context).inflate(R.layout.layout_switch_tip_popuwindow, null)
        val popWindow = PopupWindow(v.context)
        popWindow.contentView = view
        popWindow.isFocusable = false
        popWindow.isOutsideTouchable = true
        // Setting a background drawable lets outside touches dismiss the window on platform
        // versions that need one for isOutsideTouchable to work.
        popWindow.setBackgroundDrawable(BitmapDrawable())
        popWindow.width = ViewGroup.LayoutParams.WRAP_CONTENT
        popWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        view.findViewById<ImageView>(R.id.iv_close).setOnClickListener {
            popWindow.dismiss()
        }

        val offsetX = dp2px(context!!, 38f)
        val offsetY = view.measuredHeight - dp2px(context!!, 45f);
        popWindow.showAsDropDown(v, offsetX, offsetY);
    }

}
