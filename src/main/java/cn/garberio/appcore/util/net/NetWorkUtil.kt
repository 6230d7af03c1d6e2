package cn.garberio.appcore.util.net

import android.content.Context
import android.net.ConnectivityManager

object NetWorkUtil {

    /**
     * False when context is null or no network is connected.
     */
    fun isNetworkConnected(context: Context?): Boolean {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
