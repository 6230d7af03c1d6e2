// Stand-in for Aliyun push (com.alibaba.sdk.android.push.noonesdk): gives the push service, which needs no
// server here; its device id is made once per process.
package com.alibaba.sdk.android.push.noonesdk

import com.alibaba.sdk.android.push.CloudPushService

import java.util.UUID

object PushServiceFactory {
    private val service = object : CloudPushService {
        override val deviceId: String = UUID.randomUUID().toString().replace("-", "")
    }

    @JvmStatic
    fun getCloudPushService(): CloudPushService = service
}
