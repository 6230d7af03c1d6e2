package cn.garberio.appcore.load.core

import android.view.View
import cn.garberio.appcore.load.callback.Callback

/**
 * Turns views into loading areas.
 */
class Loader private constructor() {

    /**
     * Wraps target so that it can show the state views; a tap on a state view other than loading
     * calls listener.
     */
    fun register(target: View, listener: Callback.OnReloadListener): LoadService<*> =
        LoadService<Any>(target, listener)

    companion object {
        private val default = Loader()

        @JvmStatic
        fun getDefault(): Loader = default
    }
}
