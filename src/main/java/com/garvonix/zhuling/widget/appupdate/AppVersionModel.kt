package com.garvonix.zhuling.widget.appupdate

/**
 * What UpdateDialog shows: resUrl is the download address, verForce 1 forces the update.
 */
class AppVersionModel {
    var resUrl: String? = null
    var verForce: Int = 0
    var updateInfo: String? = null
    var verName: String? = null
}
