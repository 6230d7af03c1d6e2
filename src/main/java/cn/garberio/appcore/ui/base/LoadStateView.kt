/*
 * Gives BaseActivity and BaseFragment shared default handlers for MvpView's page states. Each
 * handler maps one state to a Callback class and asks the page's LoadService to show it.
 * onPageSuccess brings the content back, and onPost and onPostEnd open and close the PostDialog.
 * Implementers only supply loadService and pageContext.
 */
package cn.garberio.appcore.ui.base

import android.content.Context
import cn.garberio.appcore.load.callback.AddressEmptyCallback
import cn.garberio.appcore.load.callback.BuyListEmptyCallback
import cn.garberio.appcore.load.callback.CoreEmptyCallback
import cn.garberio.appcore.load.callback.EmptyCallback
import cn.garberio.appcore.load.callback.ErrorCallback
import cn.garberio.appcore.load.callback.GoodsEmptyCallback
import cn.garberio.appcore.load.callback.InquiryEmptyCallback
import cn.garberio.appcore.load.callback.InquiryOrderEmptyCallback
import cn.garberio.appcore.load.callback.LoadingCallback
import cn.garberio.appcore.load.callback.MessageEmptyCallback
import cn.garberio.appcore.load.callback.SupplierEmptyCallback
import cn.garberio.appcore.load.callback.TimeoutCallback
import cn.garberio.appcore.load.core.LoadService
import cn.garberio.appcore.util.net.NetWorkUtil
import cn.garberio.appcore.util.progress.PostDialog

/**
 * The page states of BaseActivity and BaseFragment: each MvpView call shows its callback in the
 * LoadService of the page's loading area (nothing while there is none), and onPost a PostDialog.
 */
interface LoadStateView : MvpView {

    /**
     * Null until the page registers a loading area; until then the ?. calls turn every state
     * change into a no-op.
     */
    val loadService: LoadService<*>?

    /** The context of the page, for the network check and the post dialog. */
    fun pageContext(): Context?

    override fun onLoading(tip: String) {
        // The tip is not shown here; only the loading layout appears.
        loadService?.showCallback(LoadingCallback::class.java)
    }

    override fun onDataError(error: String) {
        // Separates a missing connection from other failures: offline shows the timeout state,
        // otherwise the error state appears. The error text is not used.
        if (!NetWorkUtil.isNetworkConnected(pageContext())) {
            loadService?.showCallback(TimeoutCallback::class.java)
        } else {
            loadService?.showCallback(ErrorCallback::class.java)
        }
    }

    override fun onNetworkError() {
        loadService?.showCallback(TimeoutCallback::class.java)
    }

    override fun onPageEmpty() {
        loadService?.showCallback(EmptyCallback::class.java)
    }

    /**
     * Each empty variant shows its own Callback class, which LoadService creates on first use and
     * caches.
     */
    override fun onPageInquiryEmpty() {
        loadService?.showCallback(InquiryEmptyCallback::class.java)
    }

    override fun onPageGoodsEmpty() {
        loadService?.showCallback(GoodsEmptyCallback::class.java)
    }

    override fun onPageMessageEmpty() {
        loadService?.showCallback(MessageEmptyCallback::class.java)
    }

    override fun onPageInquiryOrderEmpty() {
        loadService?.showCallback(InquiryOrderEmptyCallback::class.java)
    }

    override fun onPageAddressEmpty() {
        loadService?.showCallback(AddressEmptyCallback::class.java)
    }

    override fun onPageCoreEmpty() {
        loadService?.showCallback(CoreEmptyCallback::class.java)
    }

    override fun onPageSupplierEmpty() {
        loadService?.showCallback(SupplierEmptyCallback::class.java)
    }

    override fun onPageBuyListEmpty() {
        loadService?.showCallback(BuyListEmptyCallback::class.java)
    }

    override fun onPageSuccess() {
        loadService?.showSuccess()
    }

    /**
     * pageContext must be non-null here, so a fragment has to be attached when onPost is called.
     */
    override fun onPost(tip: String) {
        PostDialog.showProgress(pageContext()!!, tip)
    }

    override fun onPostEnd() {
        PostDialog.dismiss()
    }
}
