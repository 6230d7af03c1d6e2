/*
 * Mutable record of a supplier's income from one order.
 */
package com.garvonix.zhuling.pojo

/**
 * Only payTime may be null.
 */
data class SupplierIncom(
    var id: Int,
    var orderId: Int,
    var orderNum: String,
    var status: Int,
    var supplierId: Int,
    var payTime: Long?,
    var money: Double
)
