package cn.garberio.appcore.util.net

import cn.garberio.appcore.util.toast.ToastUtil
import retrofit2.HttpException
import java.io.IOException

/**
 * Like HttpErrorHelper, but the message of a failed request goes to onError instead of a toast;
 * only a network failure is toasted.
 */
object HttpErrorHelper2 {

    fun ofMsg(t: Throwable, onError: (String) -> Unit) {
        when (t) {
            is HttpException -> onError(t.errorMessage())
            is IOException -> ToastUtil.showShort(NETWORK_ERROR)
            else -> onError(t.message ?: REQUEST_ERROR)
        }
    }
}
