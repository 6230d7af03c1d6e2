// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.model): the result of a successful upload.
package com.alibaba.sdk.android.oss.model

class PutObjectResult
