/*
 * Base fragment that runs a fixed order. onCreate calls onFragmentInject, onCreateView inflates
 * getContentViewId into rootView, and onViewCreated calls initViews and then registers a
 * LoadService on whatever view setUpLoadingArea stored. The LoadStateView defaults then show page
 * states in that service; without a loading area they do nothing. onPause closes the tip dialog,
 * and onDestroy detaches the presenter given through setPresenter and closes the post dialog.
 */
package cn.garberio.appcore.ui.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.garberio.appcore.load.callback.Callback
import cn.garberio.appcore.load.callback.EmptyCallback
import cn.garberio.appcore.load.callback.ErrorCallback
import cn.garberio.appcore.load.callback.LoadingCallback
import cn.garberio.appcore.load.callback.TimeoutCallback
import cn.garberio.appcore.load.core.LoadService
import cn.garberio.appcore.load.core.Loader
import cn.garberio.appcore.util.alert.AlertHelper
import cn.garberio.appcore.util.progress.PostDialog

/**
 * Base fragment whose loading, empty, error and success states are shown through a LoadService
 * registered on the area passed to setUpLoadingArea in initViews.
 */
abstract class BaseFragment : Fragment(), LoadStateView {

    final override var loadService: LoadService<*>? = null
        private set

    protected lateinit var rootView: View

    private var mPresenter: BasePresenter<*>? = null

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
        } catch (e: Exception) {
            // Any inflation failure is rethrown as InitViewException, keeping the original message
            // or, when it has none, its toString.
            throw BaseActivity.InitViewException(e.message ?: e.toString())
        }
        return rootView
    }

    protected abstract fun getContentViewId(): Int

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        // Registering moves mLoadingArea into a new FrameLayout inside its parent. That must
        // happen after initViews has found the views, and it happens again on each view creation
        // while an area is stored.
        if (mLoadingArea != null) {
            loadService = Loader.getDefault().register(mLoadingArea!!, Callback.OnReloadListener { onReload(it) })
        }
    }

    protected abstract fun initViews()

    /**
     * Called by the LoadService reload listener with the tapped view. The default does nothing.
     */
    open fun onReload(view: View) {}

    override fun setPresenter(presenter: BasePresenter<*>) {
        mPresenter = presenter
    }

    /**
     * Null while the fragment is not attached to a context.
     */
    override fun pageContext(): Context? = context

    override fun onPause() {
        super.onPause()
        AlertHelper.dismissTipDialog()
    }

    /**
     * Only takes effect if called in initViews, before onViewCreated registers the area.
     */
    fun setUpLoadingArea(view: View) {
        mLoadingArea = view
    }

    override fun onDestroy() {
        // Detaching disposes the presenter's subscriptions, so no result reaches the fragment
        // after it is gone.
        mPresenter?.detachView()
        PostDialog.dismiss()
        super.onDestroy()
    }
}
