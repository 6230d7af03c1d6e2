package cn.garberio.appcore.util.net

/**
 * An event posted on GenApp.bus that carries a string with it.
 */
class MessageDataEvent(val msg: String, val data: String)
