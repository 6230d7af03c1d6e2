/*
 * Immutable holder for one record's price, status, transfer number, type and time, creation time
 * and optional annex.
 */
package com.garvonix.zhuling.pojo

data class RateDetailVo(
    val annex: String?,
    val created: Long,
    val id: Int,
    val price: Double,
    val remark: String,
    val status: Int,
    val transferNum: String,
    val transferTime: Long,
    val transferType: Int
)
