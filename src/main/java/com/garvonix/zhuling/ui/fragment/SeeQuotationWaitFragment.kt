/*
 * Shows the quotations for one inquiry in a list and lets the user ask to continue the inquiry.
 * Once views are set up, the presenter is asked for quotes, and its result comes back through
 * getCheckQuoteSuccess, which fills the list and sets the bottom bar. Tapping the sign text opens
 * a confirm dialog; the presenter then continues the inquiry and calls back inquirySuccess, which
 * closes the host activity. inquiryId and again arrive through the constructor and are kept in the
 * saved state so that a recreated fragment reads the same values.
 */
package com.garvonix.zhuling.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.SeeQuoteList
import com.garvonix.zhuling.ui.adapter.SeeQuotationWaitFragmentAdapter
import com.garvonix.zhuling.ui.mvpview.SeeQuotationWaitFragmentMvpView
import com.garvonix.zhuling.ui.presenter.SeeQuotationWaitFragmentPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog
import javax.inject.Inject

/**
 * Both arguments default to 0, so a fragment the system rebuilds with no arguments gets its real
 * values only from the saved state read in onCreate.
 */
class SeeQuotationWaitFragment(var inquiryId: Int = 0, var again: Int = 0): BaseFragment(), SeeQuotationWaitFragmentMvpView {


    @Inject
    lateinit var mPresenter: SeeQuotationWaitFragmentPresenter

    /**
     * 继续询价成功
     */
    override fun inquirySuccess() {
        ToastUtil.showShort("继续询价成功")
        // Closes the whole host screen after a toast, not only this fragment.
        activity?.finish()
    }

    override fun onFragmentInject() {

        DaggerViewComponent
            .builder()
            .appComponent(App.appComponent)
            .build()
            .inject(this)

        // Runs after inject, since mPresenter is lateinit and would throw if it were touched
        // before injection.
        mPresenter.attachView(this)
    }

    /**
     * 获取报价成功
     */
    override fun getCheckQuoteSuccess(checkQuoteList: List<SeeQuoteList>) {
        // An empty list hides only the bottom bar and leaves the sign text as it is.
        if (checkQuoteList.isEmpty()){

            view!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE


        }else {

            // Only again == -1 shows the continue option; the default 0 or any other value hides
            // both the text and the bar.
            if (again == -1) {

                view!!.findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.VISIBLE

                view!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.VISIBLE
            } else {

                view!!.findViewById<TextView>(R.id.tv_when_i_sign).visibility = View.GONE

                view!!.findViewById<LinearLayout>(R.id.ll_bottom).visibility = View.GONE
            }

        }

        // Each result replaces the adapter with a new one, so a repeated callback shows only the
        // latest list.
        view!!.findViewById<RecyclerView>(R.id.rv_quotation_write).adapter =
            SeeQuotationWaitFragmentAdapter(
                checkQuoteList,
                1
            );
    }

    override fun initViews() {

        setUpLoadingArea(view!!.findViewById<RecyclerView>(R.id.rv_quotation_write))

        val layoutManager = LinearLayoutManager(context);

        view!!.findViewById<RecyclerView>(R.id.rv_quotation_write).layoutManager = layoutManager;

        // The list is filled later, in getCheckQuoteSuccess, when the presenter answers.
        mPresenter.checkQuote(inquiryId, 1)

        view!!.findViewById<TextView>(R.id.tv_when_i_sign).setOnClickListener {

            // The first lambda continues the inquiry for the current inquiryId; the second does
            // nothing.
            CommonDialog(
                context!!,
                "确定是否继续询价？",
                {
                    mPresenter.jixuInquiry(inquiryId)
                },
                {

                }
            ).show()


        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Read before super.onCreate so restored values override the constructor defaults; a
            // missing key keeps the current value.
            inquiryId = savedInstanceState.getInt("see_quotation_wait_inquiry_id", inquiryId)
            again = savedInstanceState.getInt("see_quotation_wait_again", again)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // These keys must match the ones read in onCreate, or the values reset to 0 after
        // recreation.
        outState.putInt("see_quotation_wait_inquiry_id", inquiryId)
        outState.putInt("see_quotation_wait_again", again)
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_quotation_wait
    }

}
