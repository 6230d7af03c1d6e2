/*
 * Base fragment that hosts a presenter-driven screen and switches its content between loading,
 * error, empty and success pages. The lifecycle fixes the order of the subclass hooks: onCreate
 * calls onFragmentInject, onCreateView inflates the layout from getContentViewId, and
 * onViewCreated runs initViews, registers the loading area if one was set, then calls loadData.
 * The MvpView callbacks turn presenter results into page switches on the registered LoadService,
 * or into PostDialog progress for submit requests.
 */
package cn.garberio.appcore.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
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
import cn.garberio.appcore.util.alert.AlertHelper
import cn.garberio.appcore.util.net.NetWorkUtil
import cn.garberio.appcore.util.progress.PostDialog

abstract class BaseOrderFragment : Fragment(), MvpView {


    /**
     * Stays null when no loading area was set, so every page-switch callback below becomes a no-op
     * through the safe calls.
     */
    protected var mBaseLoadService: LoadService<*>? = null

    protected lateinit var rootView: View

    private var mPresenter: BasePresenter<*>? = null

    /**
     * Only setUpLoadingArea assigns this, and it must be called inside initViews, because the
     * check after initViews is the only place it is read.
     */
    protected var mLoadingArea: View? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onFragmentInject()
    }

    protected abstract fun onFragmentInject()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        try {
            rootView = inflater.inflate(getContentViewId(), container, false)
        } catch (e: NullPointerException) {
            e.printStackTrace()
            throw e
        } catch (e: Exception) {
            throw BaseActivity.InitViewException(e.message!!)
        }

        return rootView
    }

    protected abstract fun getContentViewId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews has to come first so the loading area is known before registration, and
        // loadData comes last so its callbacks already find the LoadService.
        initViews()
        if (mLoadingArea != null) {
            // The reload listener passes the tapped view on to onReload, which subclasses override
            // to retry loading.
            mBaseLoadService = Loader.getDefault().register(mLoadingArea!!, Callback.OnReloadListener { onReload(it) })
        }
        loadData()
    }

    protected abstract fun initViews()
    protected abstract fun loadData()

    open fun onReload(view: View) {}

    override fun setPresenter(presenter: BasePresenter<*>) {
        mPresenter = presenter
    }


    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
        // Closes any tip dialog from AlertHelper so it does not outlive the visible screen.
        AlertHelper.dismissTipDialog()
    }

    fun setUpLoadingArea(view: View) {
        mLoadingArea = view
    }

    override fun onLoading(tip: String) {
        mBaseLoadService?.showCallback(LoadingCallback::class.java)

    }

    /**
     * The error text is ignored: with no network connection the timeout page is shown, otherwise
     * the generic error page.
     */
    override fun onDataError(error: String) {
        if(!NetWorkUtil.isNetworkConnected(context)){
            mBaseLoadService?.showCallback(TimeoutCallback::class.java)
        }else{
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

    open override fun onPost(tip: String) {
        // Needs an attached fragment, since a null context makes the non-null assertion throw.
        PostDialog.showProgress(context!!,tip)
    }

    override fun onPostEnd() {
        PostDialog.dismiss()
    }

    override fun onDestroy() {
        // Unbinds the presenter and closes any open progress dialog before the fragment is torn
        // down.
        mPresenter?.detachView()
        PostDialog.dismiss()
        super.onDestroy()
    }
}
