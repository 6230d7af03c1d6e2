/*
 * Shows the finished quotes for one inquiry and lets the user either order the selected quote or
 * ask for more quotes. The presenter loads the quotes into checkQuoteList, which the adapter
 * shares, and a row tap stores its index in adapter.mIndex. Ordering runs in steps: a real-name
 * check, then inquiryJudge, then a dialog chosen by the returned type in getQuotaSuccess, and
 * finally inquiryOrder. The three constructor values are written to the saved state and read back
 * on recreation.
 */
package com.garvonix.zhuling.ui.fragment

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.CommonUtil
import cn.garberio.appcore.util.net.MessageEvent
import cn.garberio.appcore.util.toast.ToastUtil
import com.alibaba.fastjson.JSON
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.BaseInfoVo
import com.garvonix.zhuling.pojo.OrderDetermineVo
import com.garvonix.zhuling.pojo.SeeQuoteList
import com.garvonix.zhuling.pojo.UserVo
import com.garvonix.zhuling.ui.activity.AccountIntoActivity
import com.garvonix.zhuling.ui.activity.RealNameAuthActivity
import com.garvonix.zhuling.ui.adapter.SeeQuotationCompleteAdapter
import com.garvonix.zhuling.ui.mvpview.SeeQuotationCompleteFragmentMvpView
import com.garvonix.zhuling.ui.presenter.SeeQuotationCompleteFragmentPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog
import com.garvonix.zhuling.widget.dialog.CommonPromptDialog
import com.garvonix.zhuling.widget.dialog.ConfirmOrderDialog
import com.garvonix.zhuling.widget.dialog.LackBalanceDialog
import com.garvonix.zhuling.widget.dialog.Prompt2Dialog
import kotlinx.android.synthetic.main.fragment_quotation_complete.*
import javax.inject.Inject

/**
 * All three parameters default to 0, so a fragment recreated without arguments starts at 0 until
 * onCreate restores the saved values.
 */
class SeeQuotationCompleteFragment(var inquiryId: Int = 0, var inquiryStatus: Int = 0, var again: Int = 0) :
    BaseFragment(), SeeQuotationCompleteFragmentMvpView {
    @Inject
    lateinit var mPresenter: SeeQuotationCompleteFragmentPresenter
    /**
     * The adapter is given this same list instance, so refreshes change its contents in place
     * instead of replacing it.
     */
    var checkQuoteList = ArrayList<SeeQuoteList>()
    lateinit var adapter: SeeQuotationCompleteAdapter
    /**
     * Stays null until the presenter's base() call answers. The type-2 dialog then falls back to a
     * BaseInfoVo built from two empty strings.
     */
    var baseInfo: BaseInfoVo? = null
    override fun onBaseInfo(base: BaseInfoVo) {
        baseInfo = base
    }

    /**
     * Picks the dialog from it.type. Types 0, 1, 6 and 8 all offer confirmation of the selected
     * quote's offerTotal plus freight, for example 1000 + 50 = 1050. Any type not handled here
     * shows nothing.
     */
    override fun getQuotaSuccess(it: OrderDetermineVo) {
        if (it.type == 1) {
            ConfirmOrderDialog(context!!, checkQuoteList[adapter.mIndex].offerTotal + checkQuoteList[adapter.mIndex].freight, it, {
                // adapter.mIndex is read again when the user confirms, so this orders whichever
                // row is selected at that moment.
                mPresenter.inquiryOrder(inquiryId, checkQuoteList[adapter.mIndex].id)
            }, {}).show()
        } else if (it.type == 2) {
            //额度不足
            LackBalanceDialog(context!!, it, baseInfo ?: BaseInfoVo("", ""), {}, {}).show()
        } else if (it.type == 0) {
            ConfirmOrderDialog(context!!, checkQuoteList[adapter.mIndex].offerTotal + checkQuoteList[adapter.mIndex].freight, it, {
                mPresenter.inquiryOrder(inquiryId, checkQuoteList[adapter.mIndex].id)
            }, {}).show()
        } else if (it.type == 3) {
            Prompt2Dialog(context!!, "额度不够，无法下单") {}.show()
        }else if (it.type == 4) {
            Prompt2Dialog(context!!, "授信过期，无法下单") {}.show()
        }else if (it.type == 5) {
            // On accept, this opens AccountIntoActivity with "type" set to 1 in the bundle.
            CommonDialog(context!!, "利息余额不足,是否转入", {
                var bundle = Bundle()
                bundle.putInt("type", 1)
                CommonUtil.startActivity(
                    context as Activity, tv_invalid,
                    AccountIntoActivity::class.java, bundle
                )
            }, {}).show()
        }else if (it.type == 6) {
            ConfirmOrderDialog(context!!, checkQuoteList[adapter.mIndex].offerTotal + checkQuoteList[adapter.mIndex].freight, it, {
                mPresenter.inquiryOrder(inquiryId, checkQuoteList[adapter.mIndex].id)
            }, {}).show()
        }else if (it.type == 7) {
            CommonDialog(context!!, "票据额度不足，请联系客服", {
                CommonUtil.callPhone("000-00000000",context!!)
            }, {}, "联系客服").show()
        }else if (it.type == 8) {
            // This changes the response object itself before the dialog receives it.
            it.dealType = 2
            ConfirmOrderDialog(context!!, checkQuoteList[adapter.mIndex].offerTotal + checkQuoteList[adapter.mIndex].freight, it, {
                mPresenter.inquiryOrder(inquiryId, checkQuoteList[adapter.mIndex].id)
            }, {}).show()
        }

    }

    override fun inquirySuccess() {
        ToastUtil.showShort("继续询价成功")
        // Closes the whole host activity, not just this fragment.
        activity?.finish()
    }

    override fun inquiryOrderSuccess() {
        ToastUtil.showShort("下单成功")
        // Apart from the toast, this fragment does nothing further. Other screens can react to the
        // bus event.
        GenApp.bus.post(MessageEvent("下单成功"))
    }

    override fun getCheckQuoteSuccess(it: List<SeeQuoteList>) {
        // An empty list or status 4 hides the bottom bar. Status 3 hides the confirm button and
        // shows the continue button only when again is -1; otherwise it hides the bar. Other
        // statuses show the confirm button, and show the continue button only when again is -1.
        if (it.isEmpty() || inquiryStatus == 4) {
            ll_bottom.visibility = View.GONE
        } else {
            if (inquiryStatus == 3) {
                tv_invalid.visibility = View.GONE
                if (again == -1) {
                    tv_when_i_sign.visibility = View.VISIBLE
                } else {
                    ll_bottom.visibility = View.GONE
                }
            } else {
                tv_invalid.visibility = View.VISIBLE
                if (again == -1) {
                    tv_when_i_sign.visibility = View.VISIBLE
                } else {
                    tv_when_i_sign.visibility = View.GONE
                }
            }
        }
        // The list is refilled in every branch above, even when the bar is hidden.
        checkQuoteList.clear()
        checkQuoteList.addAll(it)
        adapter.notifyDataSetChanged()
    }

    override fun onFragmentInject() {
        DaggerViewComponent.builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)
        // The presenter must be attached before initViews calls its load methods, or their results
        // have no view to report to.
        mPresenter.attachView(this)
    }

    override fun initViews() {
        setUpLoadingArea(recyclerview)
        val manager = LinearLayoutManager(context)
        recyclerview.layoutManager = manager
        // The row-click callback only records the index. The confirm flow uses it later.
        adapter = SeeQuotationCompleteAdapter(checkQuoteList) {
            adapter.mIndex = it
        }
        recyclerview.adapter = adapter
        mPresenter.checkQuote(inquiryId, 2)
        mPresenter.base()


        tv_when_i_sign.text = "继续询价"
        tv_invalid.text = "确认下单"
        tv_when_i_sign.setOnClickListener {
            CommonDialog(context!!, "确定是否继续询价？", {
                mPresenter.jixuInquiry(inquiryId)
            }, {}).show()
        }
        tv_invalid.setOnClickListener {
            // "user" is saved only once the mine tab has shown the profile; until then the real-name
            // state is the one sign-in and the profile keep in GenApp.identi.
            var identi=JSON.parseObject(GenApp.preferencesHelper.getStringConfig("user"),UserVo::class.java)?.identi
            // A saved user's isIdenti takes priority. If nothing is saved or it can't be parsed,
            // GenApp.identi decides. A value of 0 means not verified. Example: a saved user with
            // isIdenti 1 goes on to the judgement even when GenApp.identi is 0.
            if ((identi?.isIdenti ?: GenApp.identi)==0){
                CommonPromptDialog(context!!,"请先完成实名认证","稍后再去","前往认证",{
                    CommonUtil.startActivity(context as Activity,tv_invalid,RealNameAuthActivity::class.java)
                },{}).show()
            }else {
                // The result of this judgement comes back through getQuotaSuccess.
                mPresenter.inquiryJudge(
                    GenApp.purchaserId,
                    checkQuoteList[adapter.mIndex].offerTotal + checkQuoteList[adapter.mIndex].freight,
                    checkQuoteList[adapter.mIndex].inquiryId, checkQuoteList[adapter.mIndex].id
                )
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The values are restored before super.onCreate, so they are in place before the base
        // fragment goes on to set up its views and presenter calls.
        if (savedInstanceState != null) {
            inquiryId = savedInstanceState.getInt("see_quotation_complete_inquiry_id", inquiryId)
            inquiryStatus = savedInstanceState.getInt("see_quotation_complete_inquiry_status", inquiryStatus)
            again = savedInstanceState.getInt("see_quotation_complete_again", again)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate, or the restore falls back to the
        // current field values.
        outState.putInt("see_quotation_complete_inquiry_id", inquiryId)
        outState.putInt("see_quotation_complete_inquiry_status", inquiryStatus)
        outState.putInt("see_quotation_complete_again", again)
    }

    override fun getContentViewId(): Int {
        // The synthetic view fields used above, such as recyclerview, tv_invalid and ll_bottom,
        // come from this layout.
        return R.layout.fragment_quotation_complete
    }
}
