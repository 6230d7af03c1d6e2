// Stand-in for Aliyun push (com.alibaba.sdk.android.push.notification): a pushed (non-notification) message.
package com.alibaba.sdk.android.push.notification

class CPushMessage(var messageId: String?, var title: String?, var content: String?)
