package cn.garberio.core.exception

/**
 * A request the server refused for the session; code 401 means the user must sign in again.
 */
class QuitException(val code: Int, message: String) : RuntimeException(message)
