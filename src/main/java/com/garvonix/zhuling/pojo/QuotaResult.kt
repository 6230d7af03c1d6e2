/*
 * Carries a quota audit outcome with its reason; all fields default to null.
 */
package com.garvonix.zhuling.pojo

data class QuotaResult(
    val id: Int? = null,
    val reason: String? = null,
    val auditState: Int? = null,
    val state: Int? = null,//状态
    val userId: Int? = null// 用户ID
)
