// Stand-in for XInstall (com.xinstall.listener): receives the data of a wake-up.
package com.xinstall.listener

import com.xinstall.model.XAppData

abstract class XWakeUpAdapter {
    open fun onWakeUp(data: XAppData) {}
}
