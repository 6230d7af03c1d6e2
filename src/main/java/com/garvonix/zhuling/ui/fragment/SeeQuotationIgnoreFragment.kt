/*
 * Shows the quotes of one inquiry (type code 5) and can offer a continue-inquiry action. initViews
 * asks the presenter for the quotes. getCheckQuoteSuccess then shows them and sets the bottom
 * bar's visibility from the list size and the again flag. Tapping tv_when_i_sign opens a
 * confirmation dialog, and confirming calls jixuInquiry. Its success shows a toast and closes the
 * activity. inquiryId and again are stored in the saved-state bundle so recreation keeps them.
 */
package com.garvonix.zhuling.ui.fragment

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import cn.garberio.appcore.ui.base.BaseFragment
import cn.garberio.appcore.util.toast.ToastUtil
import com.garvonix.zhuling.R
import com.garvonix.zhuling.core.App
import com.garvonix.zhuling.di.component.DaggerViewComponent
import com.garvonix.zhuling.pojo.SeeQuoteList
import com.garvonix.zhuling.ui.adapter.SeeQuotationWaitFragmentAdapter
import com.garvonix.zhuling.ui.mvpview.SeeQuotationIgnoreFragmentMvpView
import com.garvonix.zhuling.ui.presenter.SeeQuotationIgnoreFragmentPresenter
import com.garvonix.zhuling.widget.dialog.CommonDialog
import kotlinx.android.synthetic.main.fragment_quotation_ignore.*
import javax.inject.Inject

/**
 * inquiryId goes to both presenter calls; again set to -1 is the only value that shows the
 * continue-inquiry controls.
 */
class SeeQuotationIgnoreFragment(
    var inquiryId: Int = 0,
    var again: Int = 0
) : BaseFragment(), SeeQuotationIgnoreFragmentMvpView {

    @Inject
    lateinit var mPresenter: SeeQuotationIgnoreFragmentPresenter


    override fun onFragmentInject() {
        DaggerViewComponent.builder().appComponent(App.appComponent).build().inject(this)
        mPresenter.attachView(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // Each restore falls back to the current field value when its key is absent.
            inquiryId = savedInstanceState.getInt("see_quotation_ignore_inquiry_id", inquiryId)
            again = savedInstanceState.getInt("see_quotation_ignore_again", again)
        }
        super.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("see_quotation_ignore_inquiry_id", inquiryId)
        outState.putInt("see_quotation_ignore_again", again)
    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_quotation_ignore
    }

    override fun getCheckQuoteSuccess(checkQuoteList: List<SeeQuoteList>) {
        // An empty list hides only the bottom bar; tv_when_i_sign keeps whatever visibility it
        // had.
        if (checkQuoteList.isEmpty()){
            ll_bottom.visibility = View.GONE
        }else{
            // Example: 3 quotes with again = -1 show both views; 3 quotes with again = 0 hide
            // both.
            if (again==-1){
                tv_when_i_sign.visibility = View.VISIBLE
                ll_bottom.visibility = View.VISIBLE
            }else{
                tv_when_i_sign.visibility = View.GONE
                ll_bottom.visibility = View.GONE
            }
        }
        // A new adapter is built on every callback, including for an empty list, and it always
        // gets type code 5.
        rv_quotation_write.adapter = SeeQuotationWaitFragmentAdapter(checkQuoteList, 5)
    }


    override fun inquirySuccess() {
        ToastUtil.showShort("继续询价成功")

        // The toast is shown before the activity finishes.
        activity?.finish()
    }

    override fun initViews() {
        setUpLoadingArea(rv_quotation_write!!)
        rv_quotation_write.layoutManager = LinearLayoutManager(context)
        // Quotes load once the list's layout manager is set; the type code 5 matches the one given
        // to the adapter.
        mPresenter.checkQuote(inquiryId,5)
        tv_when_i_sign.setOnClickListener {
            // The second lambda is empty, so cancelling only closes the dialog; context!! throws
            // if the fragment is detached.
            CommonDialog(context!!, "确定是否继续询价？", {
                mPresenter.jixuInquiry(inquiryId)
            }, {}).show()
        }
    }
}
