package cn.garberio.appcore.util.net

/**
 * The body of an HTTP error answer.
 */
data class DataErrorVo(val code: String, val message: String)
