/*
 * Holds one order line's image, goods and spec names, unit, three prices and quantity.
 */
package com.garvonix.zhuling.pojo

data class OrderSpecsList(
    var img: String,
    var goodsName: String,
    var specName: String,
    var unit: String,
    var referencePrice: Double,
    var hopePrice: Double,
    var offerPrice: Double,
    var num: Int
)
