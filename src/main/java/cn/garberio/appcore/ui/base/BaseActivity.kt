package cn.garberio.appcore.ui.base

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import cn.garberio.appcore.R
import cn.garberio.appcore.extention.ofColor
import cn.garberio.appcore.load.callback.Callback
import cn.garberio.appcore.load.callback.EmptyCallback
import cn.garberio.appcore.load.callback.ErrorCallback
import cn.garberio.appcore.load.callback.LoadingCallback
import cn.garberio.appcore.load.callback.TimeoutCallback
import cn.garberio.appcore.load.core.LoadService
import cn.garberio.appcore.load.core.Loader
import cn.garberio.appcore.statusbar.StatusBarUtil
import cn.garberio.appcore.util.progress.PostDialog

/**
 * Base activity: shows the layout of getContentViewId, injects, sets up the status bar and the
 * views, and shows the states of the page through the LoadService of ofLoadingArea.
 */
abstract class BaseActivity : AppCompatActivity(), LoadStateView, View.OnClickListener {

    final override var loadService: LoadService<*>? = null
        private set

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
        loadService = Loader.getDefault().register(view, Callback.OnReloadListener { onReload(it) })
    }

    override fun setPresenter(presenter: BasePresenter<*>) {
        mPresenter = presenter
    }

    override fun pageContext(): Context = this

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
