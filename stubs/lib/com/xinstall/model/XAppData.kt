// Stand-in for XInstall (com.xinstall.model): a wake-up's channel code, bound data and time.
package com.xinstall.model

class XAppData(
    val channelCode: String = "",
    val extraData: Map<String, String> = emptyMap(),
    val timeSpan: String = ""
)
