// Stand-in for Aliyun push (com.alibaba.sdk.android.push): the push service, of which the app reads the
// device id to bind the user to this device.
package com.alibaba.sdk.android.push

interface CloudPushService {
    val deviceId: String
}
