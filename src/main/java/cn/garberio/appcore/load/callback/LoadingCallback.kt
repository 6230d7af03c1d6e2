/*
 * Loading state for a LoadService; its view, unlike the others, ignores taps.
 */
package cn.garberio.appcore.load.callback

import cn.garberio.appcore.R

class LoadingCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_loading
}
