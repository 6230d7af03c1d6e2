package cn.garberio.appcore.ui.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.garberio.appcore.R
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.load.callback.AddressEmptyCallback
import cn.garberio.appcore.load.callback.BuyListEmptyCallback
import cn.garberio.appcore.load.callback.Callback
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
import cn.garberio.appcore.load.core.Loader
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.util.net.NetWorkUtil
import cn.garberio.appcore.util.progress.PostDialog

/**
 * Base activity: shows the layout of getContentViewId, injects, sets up the status bar and the
 * views, and shows the states of the page through the LoadService of ofLoadingArea.
 */
abstract class BaseActivity : AppCompatActivity(), MvpView, View.OnClickListener {

    protected var mBaseLoadService: LoadService<*>? = null

    private var mPresenter: BasePresenter<*>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        onActivityInject()
        initStatusBar()
        initViews()
    }

    protected abstract fun getContentViewId(): Int

    protected abstract fun onActivityInject()

    protected abstract fun initViews()

    /**
     * A white status bar with dark icons.
     */
    open fun initStatusBar() {
        StatusBarUtil.setColor(this, ofColor(R.color.white), 0)
        StatusBarUtil.setLightMode(this)
    }

    /**
     * Called on every onResume. The default does nothing.
     */
    open fun resumeViews() {}

    /**
     * Called by the LoadService reload listener with the tapped view. The default does nothing.
     */
    open fun onReload(v: View) {}

    override fun onResume() {
        super.onResume()
        resumeViews()
    }

    /**
     * Makes view the loading area whose states the MvpView callbacks show.
     */
    fun ofLoadingArea(view: View) {
        mBaseLoadService = Loader.getDefault().register(view, Callback.OnReloadListener { onReload(it) })
    }

    override fun setPresenter(presenter: BasePresenter<*>) {
        mPresenter = presenter
    }

    override fun onLoading(tip: String) {
        mBaseLoadService?.showCallback(LoadingCallback::class.java)
    }

    override fun onDataError(error: String) {
        if (!NetWorkUtil.isNetworkConnected(this)) {
            mBaseLoadService?.showCallback(TimeoutCallback::class.java)
        } else {
            mBaseLoadService?.showCallback(ErrorCallback::class.java)
        }
    }

    override fun onNetworkError() {
        mBaseLoadService?.showCallback(TimeoutCallback::class.java)
    }

    override fun onPageEmpty() {
        mBaseLoadService?.showCallback(EmptyCallback::class.java)
    }

    override fun onPageInquiryEmpty() {
        mBaseLoadService?.showCallback(InquiryEmptyCallback::class.java)
    }

    override fun onPageGoodsEmpty() {
        mBaseLoadService?.showCallback(GoodsEmptyCallback::class.java)
    }

    override fun onPageMessageEmpty() {
        mBaseLoadService?.showCallback(MessageEmptyCallback::class.java)
    }

    override fun onPageInquiryOrderEmpty() {
        mBaseLoadService?.showCallback(InquiryOrderEmptyCallback::class.java)
    }

    override fun onPageAddressEmpty() {
        mBaseLoadService?.showCallback(AddressEmptyCallback::class.java)
    }

    override fun onPageCoreEmpty() {
        mBaseLoadService?.showCallback(CoreEmptyCallback::class.java)
    }

    override fun onPageSupplierEmpty() {
        mBaseLoadService?.showCallback(SupplierEmptyCallback::class.java)
    }

    override fun onPageBuyListEmpty() {
        mBaseLoadService?.showCallback(BuyListEmptyCallback::class.java)
    }

    override fun onPageSuccess() {
        mBaseLoadService?.showSuccess()
    }

    override fun onPost(tip: String) {
        PostDialog.showProgress(this, tip)
    }

    override fun onPostEnd() {
        PostDialog.dismiss()
    }

    override fun onDestroy() {
        mPresenter?.detachView()
        PostDialog.dismiss()
        super.onDestroy()
    }

    /**
     * Thrown when the content view cannot be inflated.
     */
    class InitViewException(message: String) : RuntimeException(message)
}
