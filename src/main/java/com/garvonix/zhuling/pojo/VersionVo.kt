package com.garvonix.zhuling.pojo

/**
 * 版本信息. build is compared with the installed versionCode; force 1 means the update is forced.
 */
data class VersionVo(
    val build: Int? = null,
    val url: String? = null,
    val force: Int? = null,
    val content: String? = null,
    val version: String? = null
)
