// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss): an error status answered by the storage server.
package com.alibaba.sdk.android.oss

class ServiceException(val statusCode: Int, message: String?) : Exception(message)
