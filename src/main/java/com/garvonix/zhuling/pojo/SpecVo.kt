/*
 * Mutable spec summary of name, price and sku, each defaulting to empty or zero.
 */
package com.garvonix.zhuling.pojo

data class SpecVo(
    var name: String? = "",
    var price: Double? = 0.0,
    var sku: String? = ""
)
