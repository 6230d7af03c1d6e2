package com.garvonix.zhuling.pojo.bill

/**
 * One order of the interest bill.
 */
data class RateOrderVo(
    val orderNum: String? = null,
    val ratePrice: Double = 0.0,
    val created: Long = 0
)
