/*
 * Toasts a no-network notice on each connectivity broadcast that finds nothing connected. The
 * companion holds one shared receiver, so registering twice adds nothing.
 */
package cn.garberio.appcore.util.net

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import cn.garberio.appcore.util.toast.ToastUtil

/**
 * Tells the user when the network is lost while the registering screen lives.
 */
class NetworkStateReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        if (!NetWorkUtil.isNetworkConnected(context)) {
            ToastUtil.showShort("暂无网络")
        }
    }

    companion object {
        private var receiver: NetworkStateReceiver? = null

        fun registerNetworkStateReceiver(context: Context) {
            // Registration happens only when no receiver is held. Unregistering must use the same
            // context that registered it.
            if (receiver == null) {
                receiver = NetworkStateReceiver()
                context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }

        fun unRegisterNetworkStateReceiver(context: Context) {
            receiver?.let { context.unregisterReceiver(it) }
            // Cleared so the next register call builds and registers a fresh receiver.
            receiver = null
        }
    }
}
