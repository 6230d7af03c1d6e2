/*
 * Immutable except dealType, the only var, which can be reassigned later.
 */
package com.garvonix.zhuling.pojo

data class OrderDetermineVo(
    val payMoney: Double,
    var dealType: Int,
    val quotaMoney: Double,
    val type: Int
)
