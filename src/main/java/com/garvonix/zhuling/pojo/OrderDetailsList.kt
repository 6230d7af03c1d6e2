/*
 * Holds one order's fourteen non-null values with no defaults, so every constructor call must
 * supply all of them.
 */
package com.garvonix.zhuling.pojo

data class OrderDetailsList(
    var id: Int,
    var inquiryNum: String,
    var status: Int,
    var type: Int,
    var purchaserId: Int,
    var referenceTotal: Double,
    var hopeTotal: Double,
    var remark: String,
    var freight: Double,
    var area: String,
    var deliveryTime: Long,
    var offerEndTime: Long,
    var failReason: String,
    var created: Long
)
