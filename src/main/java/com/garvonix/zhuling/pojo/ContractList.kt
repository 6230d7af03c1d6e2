/*
 * Holds one contract entry as a mutable data class; contractNum, orderNum, sonStatus, type, annex
 * and modelUrl may be null.
 */
package com.garvonix.zhuling.pojo

data class ContractList(
    var id: Int,
    var name: String,
    var contractNum: String?,
    var orderNum: String?,
    var status: Int,
    var sonStatus: Int?,
    var orderId: Int,
    var orderTime: Long,
    var created: Long,
    var type: Int?,
    var annex: String?,
    var modelUrl: String?
)
