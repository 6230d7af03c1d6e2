/*
 * Describes one quota change tied to an order, with the original amount, the change, state and
 * type codes; every field defaults to null.
 */
package com.garvonix.zhuling.pojo

import java.math.BigDecimal

data class QuotaListVo(
    val orderNum: String? = null,//订单编号
    val name: String? = null,//商家名称
    val goodName: String? = null,//商品名称
    val created: Long? = null,
    val orderId: Int? = null,// 订单ID
    val state: Int? = null,// 申请状态
    val change: BigDecimal? = null,// 变动额度
    val original: BigDecimal? = null,// 原额度
    val orderType: Int? = null,//订单类型
    val type: Int? = null,
    val userId: Int? = null
)
