package com.garvonix.zhuling.pojo

/**
 * 个体户认证状态. status: 0 未认证, 1 认证中, 2 已认证, 3 认证失败.
 */
data class AuthVo(
    val status: Int? = null,
    val companyName: String? = null,
    val applyTime: Long? = null,
    val created: Long? = null,
    val license: String? = null
)
