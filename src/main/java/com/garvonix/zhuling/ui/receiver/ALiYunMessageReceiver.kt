/*
 * Turns callbacks from the Alibaba Cloud push SDK's MessageReceiver into local system
 * notifications. onNotification passes the title, summary and extras to sendNotification, which
 * picks a notification id and posts what createNotification builds. createNotification registers
 * the channel on Android 8+ and builds a notification that opens MainActivity with targetId and
 * targetType extras when tapped. The remaining callbacks only log or do nothing.
 */
package com.garvonix.zhuling.ui.receiver

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.util.Log

import androidx.core.app.NotificationCompat

import com.alibaba.sdk.android.push.MessageReceiver
import com.alibaba.sdk.android.push.notification.CPushMessage
import com.garvonix.zhuling.R
import com.garvonix.zhuling.ui.activity.MainActivity

class ALiYunMessageReceiver : MessageReceiver() {

    /**
     * Fallback id, used when the extras carry no id that parses as an Int.
     */
    private val NOTIFICATION_ID = 0x112
    /**
     * The same channel id is used to create the channel and to build the notification. On Android
     * 8+ these must match, or the notification is posted to an unregistered channel and is not
     * shown.
     */
    var CALENDAR_ID = "channel_01"

    override fun onNotification(context: Context?, title: String?, summary: String?, extraMap: Map<String, String>?) {
        Log.e("MyMessageReceiver", "Receive notification, title: $title, summary: $summary, extraMap: $extraMap")
        // A null title or summary becomes an empty string. Context is asserted non-null.
        sendNotification(context!!, title.orEmpty(), summary.orEmpty(), extraMap)
    }


    fun sendNotification(context: Context, title: String, content: String, extraMap: Map<String, String>?) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // For example, an extra of "17" gives id 17, while a missing or non-numeric value like
        // "abc" gives NOTIFICATION_ID. A new notification with the same id replaces the one
        // already shown.
        val notificationId :Int = extraMap?.get("_ALIYUN_NOTIFICATION_ID_")?.toIntOrNull() ?:NOTIFICATION_ID
        notificationManager.notify(notificationId, createNotification(context, notificationManager, title, content, extraMap))
    }

    private fun createNotification(context: Context, notificationManager: NotificationManager, title: String, content: String, extraMap: Map<String, String>?): Notification {
        // Missing keys become empty strings, so the intent extras are never null.
        val targetId = extraMap?.get("targetId") ?: ""
        val targetType = extraMap?.get("targetType") ?: ""
        // Channels exist only from API 26. This runs on every notification, and for an existing
        // channel id Android keeps the sound, light and vibration settings from the first
        // creation.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            val channel = NotificationChannel(CALENDAR_ID, "示例推送", NotificationManager.IMPORTANCE_DEFAULT)
            //设置描述
            channel.description = "测试通知组"
            //是否绕过免打扰模式
            channel.canBypassDnd()
            channel.setBypassDnd(true)
            //桌面Launcher的消息角标
            channel.canShowBadge()
            channel.setShowBadge(true)

            //设置声音,设置为静音
            channel.setSound(null,null)

            channel.enableLights(true)
            channel.lightColor = Color.RED

            channel.enableVibration(true)
            // Durations are in milliseconds and alternate off and on, starting with a 100 ms
            // delay.
            channel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(channel)
        }
        // Below API 26 the channel id is ignored.
        val builder = NotificationCompat.Builder(context, CALENDAR_ID)

        val intent = Intent(context, MainActivity::class.java)
        intent.putExtra("type", "push_message")
        intent.putExtra("targetId", targetId)
        intent.putExtra("targetType", targetType)
        // Derived the same way as in sendNotification. Extras do not tell PendingIntents apart, so
        // this request code keeps each notification's targetId separate. With FLAG_UPDATE_CURRENT,
        // a matching request code updates the existing PendingIntent with the new extras.
        val notificationId :Int = extraMap?.get("_ALIYUN_NOTIFICATION_ID_")?.toIntOrNull() ?:NOTIFICATION_ID
        // FLAG_IMMUTABLE exists only from API 23. Android 12+ requires a mutability flag on every
        // PendingIntent.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        else
            PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(context, notificationId, intent, pendingFlags)

        // Auto-cancel removes the notification once it is tapped.
        return builder.setSmallIcon(R.mipmap.logo)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setTicker("有新的通知了")
                .setContentTitle(title)
                .setContentText(content)
                .build()
    }

    override fun onMessage(context: Context?, cPushMessage: CPushMessage?) {
        // Only logs. cPushMessage is asserted non-null.
        Log.e("MyMessageReceiver", "onMessage, messageId: " + cPushMessage!!.messageId + ", title: " + cPushMessage.title + ", content:" + cPushMessage.content)
    }

    /**
     * Only logs the received arguments.
     */
    override fun onNotificationOpened(p0: Context?, p1: String?, p2: String?, p3: String?) {
        Log.e("MyMessageReceiver", "onMessage, p1: $p1, p2: $p2, p3:$p3")
    }

    /**
     * Empty overrides, so these SDK events are ignored.
     */
    override fun onNotificationReceivedInApp(p0: Context?, p1: String?, p2: String?, p3: Map<String, String>?, p4: Int, p5: String?, p6: String?) {}
    override fun onNotificationRemoved(p0: Context?, p1: String?) {}
    override fun onNotificationClickedWithNoAction(p0: Context?, p1: String?, p2: String?, p3: String?) {}
}
