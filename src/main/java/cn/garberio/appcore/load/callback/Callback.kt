package cn.garberio.appcore.load.callback

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * One state of a loading area (loading, empty, error...); its view is the layout that
 * onCreateView names.
 */
abstract class Callback {

    protected abstract fun onCreateView(): Int

    internal fun createView(context: Context, parent: ViewGroup): View =
        LayoutInflater.from(context).inflate(onCreateView(), parent, false)

    /**
     * Called with the tapped state view, to load the area again.
     */
    fun interface OnReloadListener {
        fun onReload(v: View)
    }
}
