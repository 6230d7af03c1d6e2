/*
 * Mutable item line that keeps its numeric amounts as strings.
 */
package com.garvonix.zhuling.pojo

data class DemandVo(
    var goodsName: String? = "",
    var specName: String? = "",
    var unit: String? = "",
    var price: String = "0",
    var totalPrice: String? = "",
    var num: String? = "",
    var goodId: Int? = 0,
    var sku: String? = "",
    var deleted: Int? = 0,
    var demandId: Int? = 0
)
