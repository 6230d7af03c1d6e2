package cn.garberio.appcore.util.net

import cn.garberio.appcore.core.GenApp
import cn.garberio.appcore.util.toast.ToastUtil
import retrofit2.HttpException
import java.io.IOException

/**
 * Shows a failed request to the user: the server's message for an HTTP error, a network message
 * when the server could not be reached.
 */
object HttpErrorHelper {

    fun ofMsg(t: Throwable) {
        when (t) {
            is HttpException -> ToastUtil.showShort(t.errorMessage())
            is IOException -> ToastUtil.showShort(NETWORK_ERROR)
            else -> ToastUtil.showShort(t.message ?: REQUEST_ERROR)
        }
    }
}

internal const val NETWORK_ERROR = "网络连接失败，请检查网络"
internal const val REQUEST_ERROR = "请求失败，请稍后重试"

/**
 * The message of the DataErrorVo in the error body, or a general one when the body holds none.
 */
internal fun HttpException.errorMessage(): String {
    val vo = try {
        response()?.errorBody()?.string()?.let { GenApp.moshi.adapter(DataErrorVo::class.java).fromJson(it) }
    } catch (e: Exception) {
        null
    }
    return vo?.message ?: REQUEST_ERROR
}
