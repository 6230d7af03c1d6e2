// Stand-in for Aliyun OSS (com.alibaba.sdk.android.oss.model): upload the file at uploadFilePath as
// objectKey in bucketName.
package com.alibaba.sdk.android.oss.model

class PutObjectRequest(val bucketName: String?, val objectKey: String?, val uploadFilePath: String?)
