package com.garvonix.zhuling.pojo.bill

/**
 * 利息账单: the month's amount and its orders.
 */
data class BillRateVo(
    val money: Double? = null,
    val rateOrderVos: List<RateOrderVo>? = null
)
