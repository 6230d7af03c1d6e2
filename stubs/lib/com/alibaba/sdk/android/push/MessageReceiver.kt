// Stand-in for Aliyun push (com.alibaba.sdk.android.push): a BroadcastReceiver that hands a pushed message,
// taken from the broadcast Intent's extras, to the method a receiver overrides:
// - action com.alibaba.sdk.android.push.RECEIVE with extra "type" = "message": onMessage with a CPushMessage
//   of "messageId", "title", "content";
// - action com.alibaba.sdk.android.push.RECEIVE otherwise: onNotification("title", "summary", "extraMap"),
//   where "extraMap" is a Bundle of strings;
// - action com.alibaba.push2.action.NOTIFICATION_OPENED: onNotificationOpened("title", "summary", "extraMap"
//   as a JSON object string);
// - action com.alibaba.push2.action.NOTIFICATION_REMOVED: onNotificationRemoved("messageId").
package com.alibaba.sdk.android.push

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

import com.alibaba.sdk.android.push.notification.CPushMessage

import org.json.JSONObject

abstract class MessageReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        val extras = intent?.extras
        val bundle = extras?.getBundle("extraMap")
        val extraMap = HashMap<String, String>()
        bundle?.keySet()?.forEach { key -> bundle.getString(key)?.let { extraMap[key] = it } }
        when (intent?.action) {
            ACTION_RECEIVE -> if (extras?.getString("type") == "message") {
                onMessage(context, CPushMessage(extras.getString("messageId"), extras.getString("title"), extras.getString("content")))
            } else {
                onNotification(context, extras?.getString("title"), extras?.getString("summary"), extraMap)
            }
            ACTION_NOTIFICATION_OPENED ->
                onNotificationOpened(context, extras?.getString("title"), extras?.getString("summary"), JSONObject(extraMap as Map<*, *>).toString())
            ACTION_NOTIFICATION_REMOVED -> onNotificationRemoved(context, extras?.getString("messageId"))
        }
    }

    open fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {}

    open fun onMessage(context: Context?, cPushMessage: CPushMessage?) {}

    open fun onNotificationOpened(context: Context?, title: String?, summary: String?, extraMap: String?) {}

    open fun onNotificationReceivedInApp(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?,
                                         openType: Int, openActivity: String?, openUrl: String?) {}

    open fun onNotificationRemoved(context: Context?, messageId: String?) {}

    open fun onNotificationClickedWithNoAction(context: Context?, title: String?, summary: String?, extraMap: String?) {}

    private companion object {
        const val ACTION_RECEIVE = "com.alibaba.sdk.android.push.RECEIVE"
        const val ACTION_NOTIFICATION_OPENED = "com.alibaba.push2.action.NOTIFICATION_OPENED"
        const val ACTION_NOTIFICATION_REMOVED = "com.alibaba.push2.action.NOTIFICATION_REMOVED"
    }
}
