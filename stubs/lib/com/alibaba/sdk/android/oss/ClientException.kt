// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss): a failure on the client side, such as no network.
package com.alibaba.sdk.android.oss

class ClientException(message: String?, cause: Throwable?) : Exception(message, cause)
