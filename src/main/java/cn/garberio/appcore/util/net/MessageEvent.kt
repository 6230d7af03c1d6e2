package cn.garberio.appcore.util.net

/**
 * An event posted on GenApp.bus; handlers tell events apart by msg.
 */
class MessageEvent(val msg: String)
