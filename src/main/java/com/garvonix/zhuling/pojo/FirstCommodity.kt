/*
 * Mutable product record; only the supplier fields and isOnSale accept null.
 */
package com.garvonix.zhuling.pojo

data class FirstCommodity(
    var id: Int,
    var name: String,
    var imgs: String,
    var img: String,
    var supplierId: Int?,
    var supplierName: String?,
    var isOnSale: Int?,
    var price: Double
)
