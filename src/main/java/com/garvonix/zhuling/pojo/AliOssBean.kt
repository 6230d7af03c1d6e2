package com.garvonix.zhuling.pojo

/**
 * OSS 上传凭证 (STS): accessid, accesskey and token sign the upload to bucketName at endpoint.
 */
data class AliOssBean(
    val accessid: String? = null,
    val accesskey: String? = null,
    val token: String? = null,
    val bucketName: String = "",
    val endpoint: String? = null
)
