package cn.garberio.appcore.load.core

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import cn.garberio.appcore.load.callback.Callback
import cn.garberio.appcore.load.callback.LoadingCallback

/**
 * A loading area: the target view, put in a FrameLayout that takes its place in its parent,
 * shows either itself (success) or the view of one Callback.
 */
class LoadService<T> internal constructor(
    private val target: View,
    private val listener: Callback.OnReloadListener
) {

    private val container = FrameLayout(target.context)
    private val callbackViews = HashMap<Class<out Callback>, View>()

    init {
        val parent = target.parent as ViewGroup?
        if (parent != null) {
            val index = parent.indexOfChild(target)
            val params = target.layoutParams
            parent.removeViewAt(index)
            parent.addView(container, index, params)
        }
        container.addView(
            target,
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
    }

    /**
     * Shows the view of callback cls in place of the target.
     */
    fun showCallback(cls: Class<out Callback>) {
        var view = callbackViews[cls]
        if (view == null) {
            val callback = cls.getDeclaredConstructor().newInstance()
            view = callback.createView(container.context, container)
            if (cls != LoadingCallback::class.java) {
                view.setOnClickListener { listener.onReload(it) }
            }
            callbackViews[cls] = view
            container.addView(view)
        }
        for (other in callbackViews.values) {
            other.visibility = if (other === view) View.VISIBLE else View.GONE
        }
        target.visibility = View.GONE
    }

    /**
     * Shows the target again.
     */
    fun showSuccess() {
        for (view in callbackViews.values) {
            view.visibility = View.GONE
        }
        target.visibility = View.VISIBLE
    }
}
