/*
 * Holds one supplier entry as a mutable data class; only bankOpen may be null.
 */
package com.garvonix.zhuling.pojo

data class CommonSupplierList(
    var id: Int,
    var status: Int,
    var supplierId: Int,
    var isUse: Int,
    var created: Long,
    var name: String,
    var receiver: String,
    var phone: String,
    var bankAccount: String,
    var bankName: String,
    var bankOpen: String?
)
