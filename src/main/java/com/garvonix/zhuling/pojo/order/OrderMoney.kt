/*
 * Holds a breakdown of order amounts; every field is nullable, so any amount may be absent.
 */
package com.garvonix.zhuling.pojo.order

data class OrderMoney(
    val goodsTotal:Double?,
    val orderPay:Double?,
    val orderReceive:Double?,
    val orderTotal:Double?,
    val ptRate:Int?
)
