/*
 * Empty state for a LoadService, built from the layout_empty layout.
 */
package cn.garberio.appcore.load.callback

import cn.garberio.appcore.R

class EmptyCallback : Callback() {
    override fun onCreateView(): Int = R.layout.layout_empty
}
